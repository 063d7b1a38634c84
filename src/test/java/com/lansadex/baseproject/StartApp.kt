package com.lansadex.baseproject

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lansadex.module_media_controller.awaitController
import com.lansadex.module_media_controller.bindMusicService
import com.lansadex.module_media_controller.idleUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What a screen shows: the text of each visible text view, and each visible image by its id. */
fun shownOn(view: View): List<String> = when {
    // isShown is false when this view or any ancestor is not visible, so hidden subtrees add
    // nothing.
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { shownOn(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    // Only images with an id and a drawable count. The entry name has no package, e.g. "[image
    // iv1_bendiyinyue]".
    view is ImageView && view.id != View.NO_ID && view.drawable != null -> listOf("[image ${view.resources.getResourceEntryName(view.id)}]")
    else -> emptyList()
}

/**
 * Starts the app under Robolectric as Android would (the manifest's Application, then the launcher
 * activity) and prints what its first screen shows: `mvn -q -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Stops the global Koin context so the next test's application can start it again.
     */
    @After fun tearDown() = stopKoin()

    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Bound before the activity starts, so awaitController below has a service to connect to.
        val service = bindMusicService()
        // The launcher activity comes from the manifest rather than a named class; !! fails the
        // test when none is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        awaitController(service)
        // The empty-state text appears only once the screen has settled, so the list read below is
        // stable.
        idleUntil { "暂无音乐" in shownOn(screen.window.decorView) }

        val shown = shownOn(screen.window.decorView)
        println("First screen of ${app.javaClass.simpleName} (${screen.javaClass.simpleName}):")
        shown.forEach { println("  $it") }
        assertTrue(shown.containsAll(listOf("音乐播放器", "[image iv1_bendiyinyue]", "[image iv2_wodeshoucang]", "最近播放 · 清空")))
        service.destroy()
    }
}
