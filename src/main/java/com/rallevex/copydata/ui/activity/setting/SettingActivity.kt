/*
 * Hosts the settings screen. It binds SettingViewModel to the layout, turns the view model's
 * one-shot menu events into navigation, and inserts a banner ad below an anchor view. Sharing goes
 * through an activity-result launcher, so when the share sheet closes the activity may show a
 * CommentDialog, depending on ad initialization and AdManager's thresholds. The recommend flag
 * flows from the view model's LiveData back into preferences through an observer.
 */
package com.rallevex.copydata.ui.activity.setting

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import ads.manager.AdManager
import app.support.MarketLauncher
import app.util.dp
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.databinding.ActivitySettingBinding
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.activity.PrivacyPolicyActivity
import com.rallevex.copydata.ui.activity.faq.FAQActivity
import com.rallevex.copydata.ui.activity.feedback.FeedbackActivity
import com.rallevex.copydata.ui.activity.storage.StorageActivity
import com.rallevex.copydata.ui.dialog.CommentDialog
import com.rallevex.utils.EventObserver
import com.rallevex.copydata.R

class SettingActivity : BaseActivity() {

    /**
     * Inflation happens on first access, which is in onCreate after super.onCreate, so views exist
     * before observers or the banner use them.
     */
    private val binding by lazy { DataBindingUtil.setContentView<ActivitySettingBinding>(this, R.layout.activity_setting) }
    private val viewModel by viewModels<SettingViewModel>()

    // After returning from the share sheet, possibly ask the user for a rating
    private val shareLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (!(application as App).isAdInitialized) return@registerForActivityResult
            // Suspends until the activity is resumed so the dialog's fragment transaction runs on
            // a resumed activity; the callback fires whether or not the user actually shared.
            lifecycleScope.launchWhenResumed {
                // The hours argument uses truncating division, so 5,400,000 ms becomes 1 hour.
                AdManager.showIfTimeElapsed(TAG,
                    AdParameter.getParameters().shareCommentCountInterval,
                    (AdParameter.getParameters().commentTimeIntervalMs / (60 * 60 * 1000)).toInt(),
                    show = {
                        CommentDialog.newInstance {
                            onRateClick {
                                MarketLauncher.openMarket(this@SettingActivity, "yingyongbao")
                            }

                            onFeedbackClick {
                                startActivity(Intent(this@SettingActivity, FeedbackActivity::class.java))
                            }
                        }.show(supportFragmentManager, "CommentDialog")
                    })
            }
        }

    private fun setupObservers() {
        // Each menu code is handled once per event; codes not listed are ignored.
        viewModel.event.observe(this, EventObserver { menu ->
            when (menu) {
                -1 -> finish()
                1110 -> openAboutPage()
                6 -> shareApp()
                7 -> rateOnStore()
                8 -> openFaq()
                9 -> openUserAgreement()
                10 -> openPrivacyPolicy()
                11 -> openStorage()
            }
        })

        // LiveData delivers its current value when observing starts, so the stored flag is also
        // written back once on creation, besides every later change.
        viewModel.recommendLiveData.observe(this) { openRecommend ->
            viewModel.setRecommend(openRecommend)
        }
    }

    private fun shareApp() {
        // Failures such as no app handling ACTION_SEND are swallowed, leaving the screen
        // unchanged.
        runCatching {
            val link = getString(R.string.share_url, AdParameter.getParameters().shareUrl)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, link)
            // Launching through shareLauncher routes the return back to the rating-prompt callback
            // above.
            shareLauncher.launch(intent)
        }
    }

    private fun openAboutPage() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        intent.putExtra(PrivacyPolicyActivity.titleExtraKey, getString(R.string.menu_about_app))
        // The page address is the url_r prefix with the app name appended directly, with no
        // separator added.
        intent.putExtra(PrivacyPolicyActivity.urlExtraKey, "${getString(R.string.url_r)}${getString(R.string.app_name)}")
        startActivity(intent)
    }

    private fun openStorage() {
        startActivity(Intent(this, StorageActivity::class.java))
    }

    private fun rateOnStore() {
        // Uses the same market target as the rating dialog's rate button.
        MarketLauncher.openMarket(this, "yingyongbao")
    }

    private fun openFaq() {
        startActivity(Intent(this, FAQActivity::class.java))
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        intent.putExtra(PrivacyPolicyActivity.titleExtraKey, getString(R.string.menu_privacy_policy))
        intent.putExtra(PrivacyPolicyActivity.urlExtraKey, getString(R.string.url_privacy_policy))
        startActivity(intent)
    }

    private fun openUserAgreement() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        intent.putExtra(PrivacyPolicyActivity.titleExtraKey, getString(R.string.menu_user_agreement))
        intent.putExtra(PrivacyPolicyActivity.urlExtraKey, getString(R.string.url_agreement))
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        // Needed so LiveData expressions in the layout update with this activity's lifecycle.
        binding.lifecycleOwner = this

        setupObservers()

        AdManager.loadBanner(this, AdParameter.getParameters().settingBannerInterval) { adView ->
            val constraint = ConstraintSet()
            // The ad view must be added before cloning, or the ConstraintSet would have no entry
            // for it.
            binding.bannerContainer.addView(adView)
            constraint.clone(binding.bannerContainer)

            // Start and end to the parent centre the banner horizontally.
            constraint.connect(adView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraint.connect(adView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraint.connect(
                adView.id,
                ConstraintSet.TOP,
                binding.anchorView.id,
                ConstraintSet.BOTTOM,
                5.dp
            )
            constraint.connect(
                adView.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                15.dp
            )
            // Tying the anchor's bottom to the ad's top links the two vertically, with the ad 5dp
            // below the anchor and 15dp above the container bottom.
            constraint.connect(
                binding.anchorView.id,
                ConstraintSet.BOTTOM,
                adView.id,
                ConstraintSet.TOP
            )
            // Nothing above takes effect until the set is applied to the container.
            constraint.applyTo(binding.bannerContainer)
        }
    }

    companion object {
        private const val TAG = "settingComment"
    }
}
