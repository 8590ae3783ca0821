package com.talvonor.lib.activity

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talvonor.lib.util.NavigationUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WebViewActivityTest {

    @Test
    fun loadsTheLinkUnderItsTitle() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = NavigationUtil.SETTINGS.getAboutUsIntent(context)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://www.example.com/about", shadowOf(webView).lastLoadedUrl)
        assertEquals("About Lovely", activity.title.toString())
    }
}
