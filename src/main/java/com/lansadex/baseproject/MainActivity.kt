/*
 * Shows the player home: on first creation it puts a BoFangQiFragment in the activity's content
 * area.
 */
package com.lansadex.baseproject

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lansadex.module_host_bofangqi.BoFangQiFragment

/** The launcher: the player home. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, BoFangQiFragment()).commit()
        }
    }
}
