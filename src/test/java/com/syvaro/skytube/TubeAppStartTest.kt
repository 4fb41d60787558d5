package com.syvaro.skytube

import com.syvaro.skytube.data.model.PostNoteType
import com.syvaro.skytube.ta.utils.TATime
import com.syvaro.skytube.ui.home.EditableHomeViewModel
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel
import common.json.gson.config.GsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's application starts whole: preferences, Koin with appModule, the TA Gson adapters. */
@RunWith(RobolectricTestRunner::class)
class TubeAppStartTest {

    @Test
    fun onCreateStartsKoinAndRegistersTheGsonAdapters() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TubeApp)
        assertSame(app.applicationContext, TubeApp.appContext)

        val viewModel = GlobalContext.get().get<PostNoteListViewModel> { parametersOf(PostNoteType.TYPE_SENT) }
        assertEquals(false, viewModel.loading.value)
        val home = GlobalContext.get().get<EditableHomeViewModel>()
        assertEquals(app.getString(R.string.SH_OtherFunction), home.getString(R.string.SH_OtherFunction))

        val time = GsonProvider.builder.create().fromJson("1.5", TATime::class.java)
        assertEquals(1.5f, time.value, 0f)
    }
}
