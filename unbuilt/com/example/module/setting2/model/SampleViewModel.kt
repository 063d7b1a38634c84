/*
 * A ViewModel that runs every SampleDao call on the IO dispatcher inside viewModelScope, so
 * pending work is cancelled when the ViewModel is cleared. Writes return at once with no result.
 * getData delivers one list on the main thread, and getDataFlow keeps pushing lists for as long as
 * the scope lives.
 */
package com.example.module.setting2.model

import androidx.lifecycle.viewModelScope
import com.lansadex.lib_base.app.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class SampleViewModel : BaseViewModel() {
    /**
     * The database and DAO are fetched on first use, not when the ViewModel is created.
     */
    private val dao: SampleDao by lazy { SampleDatabase.getInstance().dao() }

    fun add(entity: SampleEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.add(entity)
        }
    }

    fun update(entity: SampleEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.update(entity)
        }
    }

    fun getData(callback: (List<SampleEntity>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val data = dao.getData()
            withContext(Dispatchers.Main) {
                callback(data)
            }
        }
    }

    fun getDataFlow(callback: (List<SampleEntity>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val dataFlow = dao.getDataFlow()
            // The callback runs on an IO thread, unlike in getData, and each call to getDataFlow
            // starts another collector.
            dataFlow.collectLatest {
                callback(it)
            }
        }
    }
}
