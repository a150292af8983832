/*
 * Gives every activity that extends it a default font through the Calligraphy library and text
 * sizes that ignore the user's font-scale setting. attachBaseContext wraps the context so
 * Calligraphy can apply fonts to inflated views, and onCreate then sets the default font path and
 * resets the font scale.
 */
package app.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import app.util.R as Resources
import uk.co.chrisjenx.calligraphy.CalligraphyConfig
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Base Activity class that configure default Typeface in app.
 */
@SuppressLint("Registered")
open class BaseActivity : ActionBarActivity() {

    private fun initFonts() {
        val config = CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/FontRegular.ttf")
                .setFontAttrId(Resources.attr.fontPath)
                .build()
        CalligraphyConfig.initDefault(config)
    }

    // Ignores the system font scale so text keeps its designed size
    private fun applyFontScale() {
        val configuration = Configuration()
        configuration.fontScale = 1f
        val metrics = DisplayMetrics()
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        // At scale 1 the scaled density equals the plain density, so on a 2.0 density screen 1sp
        // maps to 2px whatever the system setting is.
        metrics.scaledDensity = configuration.fontScale * metrics.density
        resources.updateConfiguration(configuration, metrics)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFonts()
        applyFontScale()
    }
}
