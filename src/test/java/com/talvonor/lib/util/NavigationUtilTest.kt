package com.talvonor.lib.util

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.R
import com.talvonor.lib.activity.WebViewActivity
import com.talvonor.networking.model.RPFloorplanUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NavigationUtilTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun webIntentOpensTheInAppWebViewOnTheLink() {
        val intent = NavigationUtil.SETTINGS.getAboutUsIntent(context, true)
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://www.example.com/about", intent.getStringExtra("url"))
        assertEquals(R.string.about_lovely, intent.getIntExtra("screenTitle", 0))
    }

    @Test
    fun installedAppIntentsCarryTheirExtras() {
        val intent = NavigationUtil.SEARCH.getMainIntent(context, true)
        assertEquals("action_rent_main", intent.action)
        assertEquals(true, intent.getBooleanExtra(NavigationUtil.SEARCH.OPEN_SRL, false))
        assertFalse(NavigationUtil.SEARCH.getMainIntent(context, "").hasExtra(NavigationUtil.SEARCH.OPEN_TAB_TAG))
    }

    @Test
    fun uriBundleRebuildsTheFloorPlanUnitFromJson() {
        val uri = Uri.parse(
            "https://www.example.com/action_rent_email?floorplan_unit=" +
                Uri.encode("""{"unitId":"u7","name":"A1","rent":"1500","dateAvailable":"2027-01-01"}""") +
                "&open_srl_tag=true",
        )
        val bundle = NavigationUtil.getBundleFromUri(uri)
        @Suppress("DEPRECATION")
        val unit = bundle.getParcelable<RPFloorplanUnit>(NavigationUtil.LEAD.FLOORPLAN_UNIT)!!
        assertEquals("u7", unit.unitId)
        assertEquals("true", bundle.getString(NavigationUtil.SEARCH.OPEN_SRL))
        assertEquals(0, NavigationUtil.getBundleFromUri(null).size())
    }
}
