package app.ui

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import uk.co.chrisjenx.calligraphy.TypefaceUtils

/**
 * View helpers shared by the pages: inflating layouts, watching text fields, styling tabs and
 * screen measures.
 */
object ViewInflater {

    /**
     * With a null root, the layout_ attributes of the layout's root element are not applied until
     * the view is added to a parent.
     */
    fun inflate(context: Context, layoutRes: Int): View =
            LayoutInflater.from(context).inflate(layoutRes, null)

    // Runs the action after every change of the field's text
    fun watchTextChanges(editText: EditText, action: Runnable) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // This also fires on setText, so setting the field's text in code runs the action too.
            override fun afterTextChanged(s: Editable?) = action.run()
        })
    }

    // Gives the tab titles the app's font, which Calligraphy does not reach inside a TabLayout
    fun styleTabLayout(activity: Activity, tabLayout: TabLayout) {
        val typeface = TypefaceUtils.load(activity.assets, "fonts/FontRegular.ttf")
        // Relies on the TabLayout's first child being a strip with one ViewGroup per tab. Any
        // other structure fails these casts.
        val strip = tabLayout.getChildAt(0) as ViewGroup
        for (i in 0 until strip.childCount) {
            val tab = strip.getChildAt(i) as ViewGroup
            for (j in 0 until tab.childCount) (tab.getChildAt(j) as? TextView)?.typeface = typeface
        }
    }

    // Selects the tab of the page the pager shows; setupWithViewPager keeps them in step after that
    fun linkPagerWithTabs(viewPager: ViewPager, tabLayout: TabLayout) {
        tabLayout.getTabAt(viewPager.currentItem)?.select()
    }

    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * The result is truncated. At density 1.5, 5 dp gives 7.5, which becomes 7 px; at density 2.0,
     * 16 dp gives 32 px.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
