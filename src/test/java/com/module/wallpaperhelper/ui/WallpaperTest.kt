/*
 * Robolectric tests that host the avatar and wallpaper list fragments and the avatar details
 * activity, drive them with clicks, and check tab titles, page data, started intents, toasts,
 * saved files and the image paths fetched. A MockWebServer serves files from stubs/image-server
 * and records every request path in a shared list, which the tests poll through idleUntil. After
 * each test the server is shut down and Koin is stopped.
 */
package com.module.wallpaperhelper.ui

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lansadex.lib_base.constants.ModuleConstants
import com.lansadex.lib_base.utils.FileUtils
import com.lansadex.module.wallpaper.local.AvatarEntity
import com.lansadex.module_media_controller.idleUntil
import com.module.wallpaperhelper.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The server's dispatcher threads append to this list while the test thread reads it, so it
     * needs a thread-safe list.
     */
    private val requested = CopyOnWriteArrayList<String>()

    /** The image server's stand-in: it serves stubs/image-server and notes each path asked for. */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requested += request.path!!
                // A request for /avatar/full_1.png maps to stubs/image-server/avatar/full_1.png,
                // relative to the working directory; a missing file answers 404.
                val file = File("stubs/image-server" + request.path)
                return if (file.isFile) MockResponse().setBody(Buffer().write(file.readBytes())) else MockResponse().setResponseCode(404)
            }
        }
    }

    /**
     * Stopping Koin clears its global context so the next test's application can start it again.
     */
    @After fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /**
     * setup() takes the activity through create, start and resume, and commitNow adds the fragment
     * synchronously, so its views exist when this returns the activity.
     */
    private fun host(fragment: Fragment) = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * Each tab must carry a custom view with an R.id.tv TextView, or the !! throws.
     */
    private fun titles(tab: TabLayout) = (0 until tab.tabCount).map { tab.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv).text }

    private fun avatars(): List<AvatarEntity> = app.assets.open("wallpaper_avatars.json").reader()
        .use { Gson().fromJson(it, object : TypeToken<List<AvatarEntity>>() {}.type) }

    /**
     * Pages are keyed by their "index" argument rather than their order in the fragment manager;
     * every child must be an AvatarListPagerFragment.
     */
    private fun pages(list: AvatarListFragment): Map<Int, AvatarListPagerFragment> {
        idleUntil { list.childFragmentManager.fragments.size == 6 }
        return list.childFragmentManager.fragments.associate { it.requireArguments().getInt("index") to it as AvatarListPagerFragment }
    }

    @Test fun avatarListShowsSixTabsAndEachPageItsShareRequestingTheirImages() {
        server.start(8090) // the host of the data file's img_url
        val list = AvatarListFragment()
        host(list)

        assertEquals(listOf("精选", "热门", "最新", "情侣", "搞笑", "浪漫"), titles(list.binding.tab))
        val all = avatars()
        // Page k holds the items whose position i has i % 6 == k, so page 1 holds items 1, 7, 13
        // and so on.
        pages(list).forEach { (index, page) ->
            assertEquals(all.filterIndexed { i, _ -> i % 6 == index }, (page.binding.rv.adapter as AvatarListPagerAdapter).data)
        }
        // Comparing sets of URL paths ignores request order and repeats.
        idleUntil { requested.toSet() == all.map { URL(it.img_url).path }.toSet() }
    }

    @Test fun anAvatarTapOpensItsDetails() {
        val list = AvatarListFragment()
        val activity = host(list)

        // By the modulo split, position 0 on page 1 is item 1, which is why avatars()[1] is
        // expected.
        pages(list).getValue(1).binding.rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AvatarInfoActivity::class.java.name, intent.component!!.className)
        assertEquals(avatars()[1], intent.getSerializableExtra("entity"))
    }

    @Test fun detailsShowTheFullImageSaveItAndGoBack() {
        server.start(8090)
        val entity = avatars()[0]
        val activity = Robolectric.buildActivity(AvatarInfoActivity::class.java,
            Intent(app, AvatarInfoActivity::class.java).putExtra("entity", entity)).setup().get()
        // The full image must have arrived before save is tapped.
        idleUntil { URL(entity.video_url).path in requested }

        activity.binding.tvSave.performClick()
        val saved = File(FileUtils.downloadFile, "full_1.png")
        idleUntil { ShadowToast.getTextOfLatestToast() == "已保存到" + saved.path }
        // Byte arrays compare by reference, so both are turned into lists to compare contents.
        assertEquals(File("stubs/image-server/avatar/full_1.png").readBytes().toList(), saved.readBytes().toList())

        activity.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun withoutAnEntitySaveDoesNothing() {
        val activity = Robolectric.buildActivity(AvatarInfoActivity::class.java).setup().get()
        activity.binding.tvSave.performClick()
        idleUntil { true }
        assertNull(ShadowToast.getLatestToast())
        // list() gives null when the directory does not exist, which isNullOrEmpty also accepts.
        assertTrue(FileUtils.downloadFile.list().isNullOrEmpty())
    }

    @Test fun wallpaperListShowsSevenTabsAndCellsRequestTheStoredPathsOnBaseUrl() {
        server.start()
        // The wallpaper cells join their stored paths onto baseUrl, so pointing it at the server
        // root lets the server record them.
        ModuleConstants.baseUrl = server.url("/").toString()
        val list = WallpaperListFragment()
        host(list)

        assertEquals(listOf("精选", "热门", "最新", "经典", "唯美", "时尚", "简约"), titles(list.binding.tab))
        idleUntil { requested.toSet() == (1..14).map { "/wallpaper/$it.png" }.toSet() }
    }
}
