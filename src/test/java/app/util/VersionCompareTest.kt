/*
 * Checks that isNewVersion compares dotted versions part by part as numbers: 1.0.10 is newer than
 * 1.0.9, equal versions are not newer, and 1.0 is older than 1.0.1.
 */
package app.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionCompareTest {
    @Test
    fun comparesEachPartAsANumber() {
        assertTrue(isNewVersion("1.0.9", "1.0.10"))
        assertFalse(isNewVersion("1.0.10", "1.0.9"))
        assertFalse(isNewVersion("1.0.0", "1.0.0"))
        assertTrue(isNewVersion("1.0", "1.0.1"))
    }
}
