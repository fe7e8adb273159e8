package am.banana

import amo.re.banana.ber.R

object AppIds {
    @JvmField val about_us_name = R.id.about_us_name
    @JvmField val about_us_version = R.id.about_us_version
    @JvmField val common_back = R.id.common_back
    @JvmField val common_title_txt = R.id.common_title_txt
    @JvmField val iv_back = R.id.iv_back
    @JvmField val iv_country = R.id.iv_country
    @JvmField val lav_waiting = R.id.lav_waiting
    @JvmField val layout_c = R.id.layout_c
    @JvmField val layout_download = R.id.layout_download
    @JvmField val layout_duration_time = R.id.layout_duration_time
    @JvmField val layout_last_time = R.id.layout_last_time
    @JvmField val layout_test = R.id.layout_test
    @JvmField val layout_upload = R.id.layout_upload
    @JvmField val tv_add_time = R.id.tv_add_time
    @JvmField val tv_close = R.id.tv_close
    @JvmField val tv_close_test = R.id.tv_close_test
    @JvmField val tv_desc = R.id.tv_desc
    @JvmField val tv_download = R.id.tv_download
    @JvmField val tv_duration_time = R.id.tv_duration_time
    @JvmField val tv_feedback = R.id.tv_feedback
    @JvmField val tv_get = R.id.tv_get
    @JvmField val tv_last_time = R.id.tv_last_time
    @JvmField val tv_privacy = R.id.tv_privacy
    @JvmField val tv_retry_test = R.id.tv_retry_test
    @JvmField val tv_server_name = R.id.tv_server_name
    @JvmField val tv_terms = R.id.tv_terms
    @JvmField val tv_test_desc = R.id.tv_test_desc
    @JvmField val tv_title = R.id.tv_title
    @JvmField val tv_upload = R.id.tv_upload
}

object BaseIds {
    @JvmField val msg_base_app_on_start = R.id.msg_base_app_on_start
    @JvmField val msg_base_app_on_start_first = R.id.msg_base_app_on_start_first
    @JvmField val msg_base_app_on_stop = R.id.msg_base_app_on_stop
}

object ColorIds {
    @JvmField val app_color_primary = R.color.app_color_primary
}

object DrawableIds {
    @JvmField val ic_notify_logo = R.drawable.ic_notify_logo
}
