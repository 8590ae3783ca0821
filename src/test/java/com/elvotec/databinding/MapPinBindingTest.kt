/*
 * Inflates the generated bindings of the oval and circle map pin layouts and checks how their
 * views nest. It also checks that binding an unrelated view fails with an error naming the missing
 * view.
 */
package com.elvotec.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MapPinBindingTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun inflatesThePinWithItsTextInsideTheContainer() {
        val binding = MapOvalPinBinding.inflate(LayoutInflater.from(context))
        binding.amuText.text = "$1,200"
        // Checks identity, not equality: the text view sits directly inside the container.
        assertTrue(binding.amuText.parent === binding.amuContainer)
        assertEquals("$1,200", binding.amuText.text.toString())
        val circle = MapCirclePinBinding.inflate(LayoutInflater.from(context))
        assertTrue(circle.amuContainer.parent === circle.root)
    }

    @Test
    fun bindingAViewWithoutThePinNamesTheMissingContainer() {
        // A bare FrameLayout has none of the pin's views, so bind throws NullPointerException with
        // a message ending in the missing view's id name.
        val error = assertThrows(NullPointerException::class.java) { MapOvalPinBinding.bind(FrameLayout(context)) }
        assertTrue(error.message!!.endsWith("amu_container"))
    }
}
