package ub354ub808ub808uc774ub808ub808uae30ub354.ub354ub808ub354uc774uc774ub808uc774

import androidx.lifecycle.MutableLiveData

/**
 * Observable value of the view models; 더레기레이레기레이기 sets it on the main thread.
 */
class ub354ub808ub354uc774uc774ub808uc774<T> : MutableLiveData<T>() {
    fun 더레기레이레기레이기(value: T?) {
        setValue(value)
    }
}
