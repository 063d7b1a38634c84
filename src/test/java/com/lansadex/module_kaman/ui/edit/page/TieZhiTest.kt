/*
 * Robolectric tests for the sticker picker screens. Each test hosts a fragment in a bare
 * AppCompatActivity and points Constants.BASE_URL at a local MockWebServer. That server answers
 * every request with the same PNG, using the HTTP code held in status. A Received subscriber on
 * the default EventBus collects each StickerEvent. The tests check the four tab titles and that
 * tapping a tab turns the pager. They check the row count of one page. They check that a tapped
 * sticker is posted with the served image, and that a 404 leaves the wait dialog showing its error
 * tip with nothing posted.
 */
package com.lansadex.module_kaman.ui.edit.page

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.lansadex.module_kaman.Constants
import com.lansadex.module_kaman.R
import com.lansadex.module_kaman.databinding.FragmentHuanfaxingBinding
import com.lansadex.module_kaman.ui.edit.event.StickerEvent
import com.lansadex.module_media_controller.idleUntil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TieZhiTest {
    /**
     * Subscriber registered in setUp that keeps every StickerEvent posted during a test, in
     * posting order.
     */
    class Received {
        val events = mutableListOf<StickerEvent>()

        @Subscribe fun onSticker(event: StickerEvent) { events += event }
    }

    private val server = MockWebServer()
    private val received = Received()
    /**
     * HTTP code the dispatcher answers with. It is read on each request, so a test can change it
     * before tapping, as the failure test does with 404.
     */
    private var status = 200

    @Before fun setUp() {
        // The path is relative to the working directory, so the tests must run from the directory
        // that holds stubs/.
        val png = File("stubs/sticker-server/stickers/hot_1.png").readBytes()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setResponseCode(status).setBody(Buffer().write(png))
        })
        // Port 0 lets the system choose a free port. BASE_URL is set only after start because
        // server.url needs the bound port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Constants.BASE_URL = server.url("/").toString()
        // Registering before any tap means no event is missed. tearDown unregisters the subscriber
        // because the default bus outlives each test.
        EventBus.getDefault().register(received)
    }

    @After fun tearDown() {
        EventBus.getDefault().unregister(received)
        server.shutdown()
        // Clears the global Koin context so the next test's application can start it afresh.
        stopKoin()
    }

    /**
     * commitNow attaches the fragment at once. The 100 ms idle then runs posted work such as
     * layout, so rows exist when the test looks them up.
     */
    private fun host(fragment: Fragment): Fragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return fragment
    }

    /**
     * Hosts page 0 and clicks its first row. The view holder must already be laid out, or the !!
     * throws.
     */
    private fun tapFirstSticker() {
        val rv = host(TieZhiChildPage(0)).requireView().findViewById<RecyclerView>(R.id.rv)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    @Test fun fourTabsWithSwipingOffAndATabTapTurnsThePage() {
        val binding = FragmentHuanfaxingBinding.bind(host(TieZhiFragment()).requireView())
        val titles = (0 until binding.tab.tabCount).map {
            binding.tab.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv).text
        }
        assertEquals(listOf("热门", "上新", "精选", "全部"), titles)
        // Swiping is expected to be off, so only tab taps change the page.
        assertFalse(binding.viewPager.isUserInputEnabled)

        // The page switch may be posted, so the test waits for currentItem to reach 2 instead of
        // asserting at once.
        binding.tab.getTabAt(2)!!.view.performClick()
        idleUntil { binding.viewPager.currentItem == 2 }
    }

    @Test fun aPageListsItsTabsStickers() {
        val rv = host(TieZhiChildPage(3)).requireView().findViewById<RecyclerView>(R.id.rv)
        // Page 3 must hold four stickers. Both the adapter count and the laid-out children are
        // checked, so all four must fit on screen.
        assertEquals(4, rv.adapter!!.itemCount)
        assertEquals(4, rv.childCount)
    }

    @Test fun aTappedStickerArrivesOnTheEventBus() {
        tapFirstSticker()
        idleUntil { received.events.isNotEmpty() }
        // the served image: 48 px square
        assertEquals(48, received.events.single().sticker.drawable!!.intrinsicWidth)
    }

    @Test fun aFailedFetchPostsNothingAndShowsTheErrorTip() {
        // Set before the tap so the image request gets a 404.
        status = 404
        tapFirstSticker()
        idleUntil { WaitDialog.getMessage() == "图片保存错误!" }
        // The wait dialog must still be showing with the error, not dismissed.
        assertTrue(BaseDialog.getRunningDialogList().any { it is WaitDialog && it.isShow })
        assertTrue(received.events.isEmpty())
    }
}
