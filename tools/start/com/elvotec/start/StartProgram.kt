package com.elvotec.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvotec.base.RentApplication
import com.elvotec.base.StubServerRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start, with Robolectric standing in for Android (run by the README's start command,
 * `mvn -B test -Pstart`; not part of the tests). The stand-in API server runs beside it; the host's
 * part that Robolectric leaves out (the manifest's content providers, androidx.startup's among them)
 * is done here. Then the launcher starts, or, given `-Dlink=<url>`, the activity that
 * the manifest's filters give that link, as a tapped link would. Each activity the program starts is started in turn, and what it shows is
 * saved as a PNG in `-Dscreens=<folder>` (target/screens by default). The run ends when no activity
 * starts another.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = RentApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    companion object {
        @get:ClassRule @JvmStatic val stubServer = StubServerRule()

        private const val MAX_SCREENS = 8
        private val SETTLE = Duration.ofSeconds(8)
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val screens = File(System.getProperty("screens") ?: "target/screens").apply { mkdirs() }
        var intent: Intent? = System.getProperty("link")?.let { link ->
            // As Android resolves a tapped link: through the manifest's intent filters.
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
            val target = checkNotNull(app.packageManager.resolveActivity(view, 0)) { "No activity opens $link" }
            view.setClassName(app, target.activityInfo.name)
        } ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        var count = 0
        while (intent != null && count < MAX_SCREENS) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            val next = settle(app)
            val file = File(screens, "%02d-%s.png".format(++count, type.simpleName))
            save(activity, file)
            println("Screen ${file.path}")
            intent = next
        }
        println("Started ${count} screens; pictures in ${screens.absolutePath}")
    }

    /** Lets the main thread and the clock run until the activity starts another, or for a while. */
    private fun settle(app: Application): Intent? {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.nanoTime() + SETTLE.toNanos()
        while (System.nanoTime() < deadline) {
            looper.idleFor(Duration.ofMillis(50))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun save(activity: Activity, file: File) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
