/*
 * Shows a frame animation in a full-width window pinned to the bottom of the screen. The animation
 * starts in onCreate and stops in onDestroy if still running.
 */
package com.bridatro.main.ui

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.mh.blood.leida.R

class UsageAnimActivity : AppCompatActivity() {

    var animDrawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_anim)
        // Full-width window anchored to the bottom of the screen
        window.setGravity(Gravity.BOTTOM)

        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The edited attributes are assigned back so the window applies the new width and height.
        window.attributes = lp

        val usageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // This cast throws if the image's drawable is not an AnimationDrawable.
        animDrawable = usageAnim.drawable as AnimationDrawable
        animDrawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        animDrawable?.apply {
            if (isRunning) {
                stop()
            }
        }
    }

}
