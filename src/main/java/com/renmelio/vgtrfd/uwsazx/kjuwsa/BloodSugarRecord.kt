package com.renmelio.vgtrfd.uwsazx.kjuwsa

/**
 * Both arrays may be null, so readers must check before indexing them.
 */
class BloodSugarRecord(var id: Int, var data: IntArray?, var time: IntArray?, var xtz: Double) {
    /**
     * No-argument form starts with id and xtz at zero and both arrays null.
     */
    constructor() : this(0, null, null, 0.0)

    /** A new record dated data (y, m, d) and time (y, m, d, h, min), id and value still 0. */
    constructor(data: IntArray?, time: IntArray?) : this(0, data, time, 0.0)
}
