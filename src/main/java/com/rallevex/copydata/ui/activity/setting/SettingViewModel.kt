/*
 * Stores the settings recommend flag in the private "copydata" preferences under
 * "setting_recommend", defaulting to true when absent.
 */
package com.rallevex.copydata.ui.activity.setting

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Read once when the view model is created; later preference writes do not refresh it.
     */
    val recommendLiveData = MutableLiveData(
        application.getSharedPreferences(
            "copydata",
            Context.MODE_PRIVATE
        ).getBoolean("setting_recommend", true)
    )


    fun setRecommend(openRecommend: Boolean) {
        // Returns at once; the write runs on the IO dispatcher and is cancelled with
        // viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            val sp = getApplication<App>().getSharedPreferences("copydata", Context.MODE_PRIVATE)
            sp.edit {
                putBoolean("setting_recommend", openRecommend)
            }
        }
    }
}
