/*
 * Robolectric test that looks up four resources through their generated ids and checks that each
 * gives the expected text or entry name.
 */
package com.elvotec

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The first commit's R.java ids must resolve to the linked resources (res/values/public.xml). */
@RunWith(AndroidJUnit4::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun pinnedIdsResolveToTheirResources() {
        assertEquals("Rent", context.getString(R.string.app_name))
        assertEquals("error_image", context.resources.getResourceEntryName(R.drawable.error_image))
        assertEquals("Theme.Rent", context.resources.getResourceEntryName(R.style.Theme_Rent))
        // In English, quantity 2 selects the "other" plural form, and "2" fills its format
        // argument, which gives "2 Beds".
        assertEquals("2 Beds", context.resources.getQuantityString(R.plurals.bed_content, 2, "2"))
    }
}
