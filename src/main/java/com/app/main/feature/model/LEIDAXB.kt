package com.app.main.feature.model

/** The blood pressure record under the name most callers use. */
typealias LEIDAXB = ItemRecord
