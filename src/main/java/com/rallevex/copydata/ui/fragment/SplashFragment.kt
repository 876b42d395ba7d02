/*
 * Chooses the screen that follows launch: each time the splash resumes, it shows the launcher ad,
 * and the ad's callback starts either PermissionActivity or MainActivity and then finishes the
 * splash activity. The choice depends on whether the PermissionViewModel shared through the
 * activity reports that all permissions are held.
 */
package com.rallevex.copydata.ui.fragment

import android.content.Intent
import android.os.Build
import androidx.fragment.app.activityViewModels
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.main.MainActivity
import com.rallevex.copydata.ui.activity.permission.PermissionActivity
import lib.base.ads.AdManager
import lib.base.app.ui.fragment.BaseFragment
import lib.base.app.ui.model.permission.PermissionViewModel

class SplashFragment : BaseFragment() {

    private val viewModel: PermissionViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()
        val value = viewModel
        // Below API 23 permissions are granted at install, so the check is skipped and the main
        // screen always follows.
        if (Build.VERSION.SDK_INT >= 23 && !value.hasAllPermissions()) {
            AdManager.showAd(
                requireActivity(), "launcher",
                (requireActivity().application as App).adConfig.splashAd,
                1500
            ) {
                // The permission screen is opened with the "launcher" extra set to true.
                val intent = Intent(requireContext(), PermissionActivity::class.java)
                intent.putExtra("launcher", true)
                startActivity(intent)
                requireActivity().finish()
            }
        } else {
            AdManager.showAd(
                requireActivity(), "launcher",
                (requireActivity().application as App).adConfig.splashAd,
                1500
            ) {
                // Both branches finish the splash activity after starting the next one, so going
                // back does not return to it.
                startActivity(Intent(requireContext(), MainActivity::class.java))
                requireActivity().finish()
            }
        }
    }

    override fun onSetupListeners() = Unit

    override fun getLayoutId() = R.layout.fragment_splash
}
