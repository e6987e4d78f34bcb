package shared.fragment.transaction

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

typealias PageTransaction = FragmentTransaction

fun PageTransactionRecord(fragmentManager: FragmentManager): PageTransaction =
    fragmentManager.beginTransaction()
