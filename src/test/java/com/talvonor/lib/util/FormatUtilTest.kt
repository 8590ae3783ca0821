package com.talvonor.lib.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FormatUtilTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun bedCountsReadAsStudioLoftOrBeds() {
        assertEquals("Studio", FormatUtil.formatBedCount(context, 0f))
        assertEquals("Loft", FormatUtil.formatBedCount(context, -1f))
        assertEquals("N/A beds", FormatUtil.formatBedCount(context, null))
        assertEquals("N/A", FormatUtil.formatBedCount(context, null, false))
        assertEquals("1.5 Beds", FormatUtil.formatBedCount(context, 1.5f))
        assertEquals("2", FormatUtil.formatBedCount(context, 2f, false))
    }

    @Test
    fun squareFeetAreGroupedOrNotApplicable() {
        assertEquals("1,200 sqft", FormatUtil.formatSquareFeet(context, 1200))
        assertEquals("N/A sqft", FormatUtil.formatSquareFeet(context, null, false))
    }
}
