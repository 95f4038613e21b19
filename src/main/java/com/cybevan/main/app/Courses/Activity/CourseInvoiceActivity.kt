/*
 * Shows the invoice for the course passed in through the intent, lets the learner lower the price
 * with a coupon, a referral offer or reward points, and then takes payment before opening the
 * course list. onCreate binds the views and sends the reward-points and referral requests. Each
 * Retrofit callback rewrites the on-screen totals and the shared finalPriceValue string, which is
 * the amount later sent to the server and to the payment SDKs. Proceeding either records a free
 * enrollment when finalPriceValue is "0" or initializes a paid transaction. For a paid
 * transaction, pre_transaction_id is kept in SharedPreference and a Paytm or PayUmoney checkout
 * runs, chosen by the first config setting. A successful gateway result saves the gateway's
 * transaction id as post_transaction_id and calls the completion endpoint, which marks the payment
 * done and opens CourseActivity.
 */
package com.cybevan.main.app.Courses.Activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.cybevan.main.app.Batches.Model.ConfigSetting
import com.cybevan.main.app.Common.SetThemeDynamic
import com.cybevan.main.app.CustomViews.Progress
import com.cybevan.main.app.Model.Courses.SingleCourseData
import com.cybevan.main.app.Model.Courses.SinglestudyModel
import com.cybevan.main.app.Model.MyRewardPoints
import com.cybevan.main.app.Model.User
import com.cybevan.main.app.R
import com.cybevan.main.app.Response.AppPermissionHitResponse
import com.cybevan.main.app.Utils.Helper
import com.cybevan.main.app.Utils.Network.retrofit.AppController
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface
import com.cybevan.main.app.Utils.SharedPreference
import com.cybevan.main.app.payment_type.HashGenerationUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Ion
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.payumoney.core.PayUmoneyConfig
import com.payumoney.core.PayUmoneySdkInitializer.PaymentParam
import com.payumoney.core.entity.TransactionResponse
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager
import com.payumoney.sdkui.ui.utils.ResultModel

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also the single click listener for the toolbar back button, both coupon texts, proceed, redeem
 * and the coupon dialog's buttons; onClick tells them apart by view id.
 */
class CourseInvoiceActivity : AppCompatActivity(), View.OnClickListener {
    private val isDisableExitConfirmation = false
    /**
     * Read from the "single_study" extra; its basic block supplies the title, prices, share_cash
     * and course id used everywhere below, and every access asserts basic is non-null.
     */
    private lateinit var singleStudy: SinglestudyModel
    /**
     * Read from the "course_des" extra and may be null; only calculateGSTValue reads it, and it
     * treats a missing gst as "0".
     */
    var course: SingleCourseData? = null
    var gstPriceValue = 0
    /**
     * PayUmoney transaction id made in launchPayUMoneyFlow; it is kept as a field because
     * onActivityResult saves it as post_transaction_id after the SDK screen returns.
     */
    var txnId: String? = null
    lateinit var tableRowReferal: TableRow
    lateinit var txtCoupon: TextView
    lateinit var txtCouponStatus: TextView
    lateinit var coinsRedeemTB: TableRow
    lateinit var imageIV: ImageView
    lateinit var activity: Activity
    lateinit var coursenameTV: TextView
    lateinit var description_tv: TextView
    lateinit var ratingTV: TextView
    lateinit var ratingRB: RatingBar
    lateinit var cv_main: CardView
    lateinit var txtServiceTax: TextView
    lateinit var coinsTextTV: TextView
    lateinit var redeemCoins: Button
    lateinit var validityTextTV: TextView
    /**
     * Rupee value of redeemed coins. It is set only when the points do not cover the whole price,
     * and setGrandtotalValue subtracts it from the list price.
     */
    private var coinsValues: Int = 0
    lateinit var mrpCutTV: TextView
    lateinit var priceTV: TextView
    lateinit var btn_proceed: Button
    lateinit var txtPriceValue: TextView
    lateinit var txtLearnerValue: TextView
    lateinit var txtDiscountValue: TextView
    lateinit var referaldiscount_tv: TextView
    lateinit var txtServiceTaxValue: TextView
    lateinit var txtTotalValue: TextView
    lateinit var txtGrandTotalValue: TextView
    lateinit var toolbarBackBtn: ImageView
    lateinit var toolbartitleTV: TextView
    lateinit var txtCoupon_Status: TextView
    lateinit var coinRedeemTV: TextView
    lateinit var coinRedeemValue: TextView
    /**
     * Loaded from SharedPreference after a paid transaction is initialized; the gateway name in
     * its first config setting picks Paytm or PayUmoney.
     */
    lateinit var permissionResponse: AppPermissionHitResponse
    /**
     * Passed to the CheckoutPro builder; LAUNCH_PAYUMONEY_CHECKPRO sets it to "default" just
     * before building the params.
     */
    lateinit var userCredentials: String

    var frag_type = ""
    /**
     * Code typed in the coupon dialog; empty means no coupon. It is sent with the apply,
     * free-transaction and initialize calls, and removing a coupon resets it to "".
     */
    var couponCode = ""
    /**
     * coupon_value from the last successful apply response: a rupee amount when coupon_type is
     * "1", otherwise a percentage.
     */
    var coupon = ""
    /**
     * Payable amount as a whole-number string. Every discount step rewrites it and every payment
     * call sends it; "0" routes proceed to the free-course call and blocks the coupon and redeem
     * actions.
     */
    var finalPriceValue = ""
    var price = ""

    lateinit var user: User
    private lateinit var rewardPoints: MyRewardPoints
    /**
     * Last result of calculateRedeemCoinsValue in the form "points,rupees", kept so that
     * un-redeeming adds exactly the same rupees back.
     */
    var redeemInfo = ""
    /**
     * Points sent with the initialize call; set to the points part of redeemInfo on redeem and
     * back to "0" on un-redeem.
     */
    var redeemPoints = "0"

    /**
     * PayUmoney parameters built in launchPayUMoneyFlow; GetHashesFromServerTask writes a hash
     * into this field later, so it has to be built before that task finishes.
     */
    private lateinit var mPaymentParams: PaymentParam

    /**
     * One progress dialog shared by every request. show and hide are not counted, so a single
     * hideProgress closes it while another call may still be pending.
     */
    var mProgress: Progress? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied before setContentView so the inflated layout uses it.
        SetThemeDynamic.setThemeDynamic(
            this, SharedPreference.getInstance().getString("app_theme")
        )
        setContentView(R.layout.activity_course_invoice)
        Helper.enableScreenShot(this)
        mProgress = Progress(this)
        activity = this

        // The intent must carry a bundle and a "single_study" extra: extras!! and the non-null
        // cast both throw without them, while "course_des" may be missing.
        singleStudy = intent.extras!!.getSerializable("single_study") as SinglestudyModel
        course = intent.extras!!.getSerializable("course_des") as SingleCourseData?

        API_GET_REWARD_POINTS()
        initViews()

        // A share_cash of exactly "0" means no referral discount, so the row is hidden without a
        // request; any other value asks the server, which may subtract share_cash from the total.
        if (singleStudy.basic!!.share_cash!!.equals("0")) {
            tableRowReferal.visibility = View.GONE
        } else {
            API_IS_REFER_OFFER_AVAILABLE()
        }

    }

    /**
     * Binds every view the callbacks and onClick touch, then fills in the course data.
     * setCourseData must run after the binding because it writes to these views and seeds
     * finalPriceValue.
     */
    private fun initViews() {
        user = SharedPreference.getInstance().loggedInUser
        tableRowReferal = findViewById(R.id.row_referal)
        referaldiscount_tv = findViewById(R.id.referaldiscount_tv)
        txtCoupon_Status = findViewById(R.id.txtCoupon_Status)
        txtCouponStatus = findViewById(R.id.txtCouponStatus)
        txtCoupon = findViewById(R.id.txtCoupon)
        txtPriceValue = findViewById(R.id.txtPriceValue)
        txtLearnerValue = findViewById(R.id.txtLearnerValue)
        txtTotalValue = findViewById(R.id.txtTotalValue)
        txtDiscountValue = findViewById(R.id.txtDiscountValue)
        txtServiceTaxValue = findViewById(R.id.txtServiceTaxValue)
        txtServiceTax = findViewById(R.id.txtServiceTax)
        txtGrandTotalValue = findViewById(R.id.txtGrandTotalValue)
        coursenameTV = findViewById(R.id.coursenameTV)
        ratingTV = findViewById(R.id.ratingTV)
        ratingRB = findViewById(R.id.ratingRB)
        imageIV = findViewById(R.id.imageIV)
        toolbarBackBtn = findViewById(R.id.toolbarBackBtn)
        toolbartitleTV = findViewById(R.id.toolbartitleTV)
        btn_proceed = findViewById(R.id.btn_proceed)
        coinsRedeemTB = findViewById(R.id.coinsRedeemTB)
        coinsTextTV = findViewById(R.id.coinsTextTV)
        redeemCoins = findViewById(R.id.reddemCoinsBtn)
        coinRedeemValue = findViewById(R.id.coinRedeemValue)
        coinRedeemTV = findViewById(R.id.coinRedeemTV)
        cv_main = findViewById(R.id.cv_main)
        validityTextTV = findViewById(R.id.validityTextTV)
        mrpCutTV = findViewById(R.id.mrpCutTV)
        priceTV = findViewById(R.id.priceTV)
        description_tv = findViewById(R.id.ibt_single_vd_tv_day)

        setCourseData()
        toolbarBackBtn.setOnClickListener(this)
        txtCouponStatus.setOnClickListener(this)
        btn_proceed.setOnClickListener(this)
        txtCoupon.setOnClickListener(this)
        redeemCoins.setOnClickListener(this)
    }

    private fun setCourseData() {
        coursenameTV.text = singleStudy.basic!!.title
        toolbartitleTV.text = resources.getString(R.string.Invoice)
        // Commas in course_attribute become the blackdot string with a space on each side, e.g.
        // "Live,Notes" becomes "Live", the dot, "Notes".
        var replace = singleStudy.basic!!.course_attribute!!.replace(
            ",",
            " " + activity.getResources().getString(R.string.blackdot) + " "
        )
        description_tv.setText(replace)
        // Ion loads the header image asynchronously; an error or a null bitmap shows the
        // placeholder instead.
        Ion.with(this@CourseInvoiceActivity).load(singleStudy.basic!!.desc_header_image)
            .asBitmap()
            .setCallback(object : FutureCallback<Bitmap?> {
                override fun onCompleted(e: Exception?, result: Bitmap?) {
                    if (e == null && result != null) imageIV.setImageBitmap(result)
                    else imageIV.setImageResource(R.mipmap.thumbnail_placeholder)
                }
            })

        // Three price layouts: a course_sp of "0" shows the free label, a selling price equal to
        // the MRP (ignoring case) shows one price, and anything else shows the price next to a
        // struck-through MRP.
        if (singleStudy.basic!!.course_sp!!.equals("0")) {
            priceTV.setText(activity.resources.getString(R.string.free))
            validityTextTV.text = String.format(
                "%s %s",
                activity.resources.getString(R.string.validity),
                singleStudy.basic!!.validity
            )
            mrpCutTV.visibility = View.INVISIBLE
        } else if (singleStudy.basic!!.course_sp.equals(singleStudy.basic!!.mrp, true)) {
            mrpCutTV.visibility = View.INVISIBLE
            validityTextTV.text = String.format(
                "%s %s",
                activity.resources.getString(R.string.validity),
                singleStudy.basic!!.validity
            )
            priceTV.setText(
                activity.resources.getString(R.string.rs) + singleStudy.basic!!.course_sp + "/-"
            )
        } else {
            priceTV.text = String.format(
                "%s %s %s",
                activity.resources.getString(R.string.rs),
                singleStudy.basic!!.course_sp,
                "/-"
            )
            mrpCutTV.setText(
                String.format(
                    "%s %s %s",
                    activity.resources.getString(R.string.rs),
                    singleStudy.basic!!.mrp,
                    "/-"
                ), TextView.BufferType.SPANNABLE
            )
            // The strike span starts at index 2, just past the rs text and its space. With a
            // one-character rs string and mrp "999", the text is that character, a space and "999
            // /-", so indexes 2 to 5 cover "999".
            val st = StrikethroughSpan()
            val spannable = mrpCutTV.text as Spannable
            mrpCutTV.visibility = View.VISIBLE
            spannable.setSpan(
                st,
                2,
                singleStudy.basic!!.mrp!!.length + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            validityTextTV.text = String.format(
                "%s %s",
                activity.resources.getString(R.string.validity),
                singleStudy.basic!!.validity
            )
        }
        // Price and grand total both start at course_sp; getDiscountedValue later parses the grand
        // total text back into a number, so it has to stay in the "rs value" form.
        txtPriceValue.text = String.format(
            "%s %s",
            getString(R.string.rs),
            singleStudy.basic!!.course_sp
        )
        txtGrandTotalValue.text = String.format(
            "%s %s",
            getString(R.string.rs),
            singleStudy.basic!!.course_sp
        )
        // Base amount every later discount starts from; a free course leaves it at "0".
        finalPriceValue = singleStudy.basic!!.course_sp!!

    }

    /**
     * Adds the course's gst percent using integer math. For 500 at gst 18, 18*500/100 = 90 and the
     * result is "590"; for 99, 1782/100 truncates to 17 and the result is "116".
     */
    fun calculateGSTValue(gstPriceValue: String): String {
        val gstprice = Integer.parseInt(gstPriceValue)
        val gstPercentage = (Integer.parseInt(course?.gst ?: "0") * gstprice) / 100
        return (gstPercentage + gstprice).toString()
    }

    /**
     * Sends couponCode for this course. On a "true" status it shows the applied coupon and
     * rewrites the discount cell, the grand total and finalPriceValue; coupon_type "1" is a flat
     * rupee discount and any other type is a percentage.
     */
    private fun API_APPLY_COUPON_CODE() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            val apiInterface: WebInterface = AppController.getRetrofitInstance()
                .create(WebInterface::class.java)
            val call: Call<JsonObject?>
            call = apiInterface.API_APPLY_COUPON_CODE(
                SharedPreference.getInstance().loggedInUser.id,
                singleStudy.basic!!.id,
                couponCode
            )
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    hideProgress()
                    if (response.body() != null) {
                        val result: JsonObject? = response.body()
                        try {
                            val jsonObject = JSONObject(result.toString())
                            // status is compared as the exact string "true"; any other value,
                            // including a missing field, takes the error branch.
                            if (jsonObject.optString("status").equals("true")) {
                                txtCoupon.visibility = View.VISIBLE
                                changeTextColor(true)
                                coupon = jsonObject.getJSONObject("data").getString("coupon_value")

                                if (jsonObject.getJSONObject("data").getString("coupon_type")
                                        .equals("1")
                                ) {
                                    txtDiscountValue.text = String.format(
                                        "%s %s",
                                        getString(R.string.rs),
                                        coupon
                                    )
                                    // getDiscountedValue runs while this text is formatted and
                                    // sets discountedPrice, which the next statement reads, so the
                                    // two statements must stay in this order.
                                    txtGrandTotalValue.text = String.format(
                                        "%s %s",
                                        getString(R.string.rs),
                                        getDiscountedValue(true, coupon)
                                    )
                                    txtCouponStatus.text = String.format(
                                        "- %s %s",
                                        getString(R.string.rs),
                                        discountedPrice
                                    )
                                } else {
                                    // A percentage coupon shows its raw value with a % sign, e.g.
                                    // "10%", while the status line shows the rupee amount computed
                                    // from it.
                                    txtDiscountValue.text =
                                        "$coupon%"
                                    txtGrandTotalValue.text = String.format(
                                        "%s %s",
                                        getString(R.string.rs),
                                        getDiscountedValue(false, coupon)
                                    )
                                    txtCouponStatus.text = String.format(
                                        "- %s %s",
                                        getString(R.string.rs),
                                        discountedPrice
                                    )

                                }
                            } else {
                                // On a refused coupon the auth_code goes to RetrofitResponse, and
                                // ErrorCallBack with the coupon endpoint string hides the coupon
                                // text and toasts the message.
                                RetrofitResponse.GetApiData(
                                    activity,
                                    jsonObject.optString("auth_code")
                                )
                                ErrorCallBack(
                                    jsonObject.getString("message"),
                                    "https://admin.learning.example/index.php/data_model/courses/course/apply_coupon_code"
                                )
                            }
                        } catch (e: JSONException) {
                            // A malformed body is only logged; the progress dialog was already
                            // hidden above.
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // Offline: no request is sent, and hideProgress only closes a dialog that is currently
            // showing.
            hideProgress()
            Toast.makeText(
                activity,
                R.string.Retry_with_Internet_connection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Asks whether the referral discount applies to this user and course. Here status is read as a
     * boolean, while the other calls compare it with the string "true".
     */
    private fun API_IS_REFER_OFFER_AVAILABLE() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            val apiInterface: WebInterface = AppController.getRetrofitInstance()
                .create(WebInterface::class.java)
            val call: Call<JsonObject?>
            call = apiInterface.API_IS_REFER_OFFER_AVAILABLE(
                SharedPreference.getInstance().loggedInUser.id,
                singleStudy.basic!!.id,
            )
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    hideProgress()
                    if (response.body() != null) {
                        val result: JsonObject? = response.body()
                        try {
                            val jsonObject = JSONObject(result.toString())
                            if (jsonObject.optBoolean("status")) {
                                tableRowReferal.visibility = View.VISIBLE
                                referaldiscount_tv.text = String.format(
                                    "%s %s",
                                    getString(R.string.rs),
                                    singleStudy.basic!!.share_cash
                                )
                                // Subtracts share_cash as a flat amount from the displayed total
                                // through getDiscountedValue, which also lowers finalPriceValue.
                                // If another discount is already shown, this one stacks on the
                                // reduced total.
                                txtGrandTotalValue.text = String.format(
                                    "%s %s",
                                    getString(R.string.rs),
                                    getDiscountedValue(
                                        true,
                                        singleStudy.basic!!.share_cash.toString()
                                    )
                                )
                            } else {
                                tableRowReferal.visibility = View.GONE
                                RetrofitResponse.GetApiData(
                                    activity,
                                    jsonObject.optString("auth_code")
                                )
                                ErrorCallBack(
                                    jsonObject.getString("message"),
                                    "https://admin.learning.example/index.php/data_model/courses/course/is_refer_offer_available"
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    // A network failure also hides the referral row, so no unconfirmed discount
                    // stays on screen.
                    tableRowReferal.visibility = View.GONE
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            hideProgress()
            Toast.makeText(
                activity,
                R.string.Retry_with_Internet_connection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Loads the user's points into rewardPoints; until this succeeds, calculateRedeemCoinsValue
     * returns "0,0" and redeeming does nothing.
     */
    private fun API_GET_REWARD_POINTS() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            val apiInterface: WebInterface = AppController.getRetrofitInstance()
                .create(WebInterface::class.java)
            val call: Call<JsonObject?>
            call = apiInterface.API_GET_REWARD_POINTS(
                SharedPreference.getInstance().loggedInUser.id,
            )
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    hideProgress()
                    val gsonBuilder = GsonBuilder()
                    val gsonObject: Gson = gsonBuilder.create()
                    if (response.body() != null) {
                        val result: JsonObject? = response.body()
                        try {
                            val jsonObject = JSONObject(result.toString())
                            if (jsonObject.optString("status").equals("true")) {
                                // Gson maps the "data" object onto MyRewardPoints; reward_points
                                // and conversion_rate are later parsed as integers.
                                rewardPoints = gsonObject.fromJson(
                                    jsonObject.getJSONObject("data").toString(),
                                    MyRewardPoints::class.java
                                )

                                coinsTextTV.text = String.format(
                                    "You currently have %s points\n(%s points = 1 %s)",
                                    rewardPoints.reward_points,
                                    rewardPoints.conversion_rate,
                                    getString(R.string.rs)
                                )
                            } else if (!jsonObject.optBoolean("status")) {
                                // A false status shows zero points; because rewardPoints is
                                // normally still unset on this first load, the rate prints as "-".
                                coinsTextTV.text = String.format(
                                    "You currently have %s points\n(%s points = 1 %s)",
                                    0,
                                    if (this@CourseInvoiceActivity::rewardPoints.isInitialized) rewardPoints.conversion_rate else "-",
                                    getString(R.string.rs)
                                )
                            } else {
                                // Reached only when status is not the exact string "true" but
                                // optBoolean still reads it as true.
                                RetrofitResponse.GetApiData(
                                    activity,
                                    jsonObject.optString("auth_code")
                                )
                                ErrorCallBack(
                                    jsonObject.getString("message"),
                                    "https://admin.learning.example/index.php/data_model/user/user_reward/get_user_rewards"
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            hideProgress()
            Toast.makeText(
                activity,
                R.string.Retry_with_Internet_connection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Records a zero-price enrollment. On success it sets is_payment_done and replaces this screen
     * with CourseActivity on its "My Courses" tab.
     */
    private fun API_MAKE_FREE_COURSE_TRANSACTION() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            val apiInterface: WebInterface = AppController.getRetrofitInstance()
                .create(WebInterface::class.java)
            val call: Call<JsonObject?>
            call = apiInterface.API_MAKE_FREE_COURSE_TRANSACTION(
                SharedPreference.getInstance().loggedInUser.id,
                "0",
                SharedPreference.getInstance().getString("id"),
                couponCode
            )
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    hideProgress()
                    val gsonBuilder = GsonBuilder()
                    val gsonObject: Gson = gsonBuilder.create()
                    if (response.body() != null) {
                        val result: JsonObject? = response.body()
                        try {
                            val jsonObject = JSONObject(result.toString())
                            if (jsonObject.optString("status").equals("true")) {
                                val intent = Intent(activity, CourseActivity::class.java)
                                intent.putExtra("frag_type", "My Courses")
                                SharedPreference.getInstance()
                                    .putBoolean("is_payment_done", true)
                                startActivity(intent)
                                activity.finish()
                            } else {
                                RetrofitResponse.GetApiData(
                                    activity,
                                    jsonObject.optString("auth_code")
                                )
                                ErrorCallBack(
                                    jsonObject.getString("message"),
                                    "https://admin.learning.example/index.php/data_model/courses/Course/free_course_transaction"
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            hideProgress()
            Toast.makeText(
                activity,
                R.string.Retry_with_Internet_connection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Opens a paid transaction for finalPriceValue together with redeemPoints and couponCode,
     * stores the returned pre_transaction_id, and then starts the gateway named by the first
     * config setting.
     */
    private fun API_INITIALIZE_COURSE_PAYMENT() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            val apiInterface: WebInterface = AppController.getRetrofitInstance()
                .create(WebInterface::class.java)
            val call: Call<JsonObject?>
            call = apiInterface.API_INITIALIZE_COURSE_PAYMENT(
                SharedPreference.getInstance().loggedInUser.id,
                singleStudy.basic!!.id,
                "1",
                "1",
                redeemPoints,
                finalPriceValue,
                "0",
                couponCode,
                "",
            )
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    hideProgress()
                    val gsonBuilder = GsonBuilder()
                    val gsonObject: Gson = gsonBuilder.create()
                    if (response.body() != null) {
                        val result: JsonObject? = response.body()
                        try {
                            val jsonObject = JSONObject(result.toString())
                            if (jsonObject.optString("status").equals("true")) {
                                val data = jsonObject.getJSONObject("data")
                                // The Paytm checksum request, the Paytm order and the completion
                                // call all read pre_transaction_id from SharedPreference, so it is
                                // saved before either gateway starts.
                                SharedPreference.getInstance()
                                    .putString("pre_transaction_id",
                                        data.optString("pre_transaction_id")
                                    )
                                    permissionResponse =
                                        SharedPreference.getInstance().getAppPermissionHitData()
                                    // The gateway name is compared ignoring case: "PAY_TM" takes
                                    // the Paytm checksum path and any other name goes to the
                                    // PayUmoney flow. configSettings must be non-null and
                                    // non-empty, and its first entry must be a ConfigSetting, or
                                    // this line throws.
                                    if ((permissionResponse.configSettings!!.get(0) as ConfigSetting).paymentGatewayName.equals(
                                            "PAY_TM",
                                            true
                                        )
                                    ) {
                                        API_GET_CHECKSUM_FOR_PAYTM()
                                    } else {
                                        launchPayUMoneyFlow(finalPriceValue)
                                    }
                            } else {
                                ErrorCallBack(
                                    jsonObject.getString("message"),
                                    "https://admin.learning.example/index.php/data_model/courses/Course/initialize_course_transaction"
                                )
                                RetrofitResponse.GetApiData(
                                    activity,
                                    jsonObject.optString("auth_code")
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            hideProgress()
            Toast.makeText(
                activity,
                R.string.Retry_with_Internet_connection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Opens the PayU CheckoutPro screen for finalPriceValue with the logged-in user's contact
     * details. The listener supplies hashes when the SDK asks and completes the course payment
     * when PayU reports success.
     */
    private fun LAUNCH_PAYUMONEY_CHECKPRO() {
        val mobile = SharedPreference.getInstance().loggedInUser.mobile
        // Everything except ASCII letters and digits is dropped, e.g. "Maths & Science 101"
        // becomes "MathsScience101".
        val productName: String =
            singleStudy.basic!!.title!!.replace("[^A-Za-z0-9]".toRegex(), "")
        val firstName = SharedPreference.getInstance().loggedInUser.name
        val email = SharedPreference.getInstance().loggedInUser.email
        val additionalParams = HashMap<String, Any>()
        // The udf entries are fixed placeholder values sent as additional params.
        additionalParams["udf1"] = "udf1"
        additionalParams["udf2"] = "udf2"
        additionalParams["udf3"] = "udf3"
        additionalParams["udf4"] = "udf4"
        additionalParams["udf5"] = "udf5"
        val payUPaymentParamsBuilder = PayUPaymentParams.Builder()
        userCredentials = "default"
        // The transaction id is the current millisecond count followed by the app_name string, so
        // two launches in the same millisecond would share an id.
        payUPaymentParamsBuilder.setAmount(finalPriceValue.toString())
            .setIsProduction(true)
            .setProductInfo(productName)
            .setKey(activity.resources.getString(R.string.merchant_Key_production))
            .setPhone(mobile)
            .setTransactionId(System.currentTimeMillis().toString() + activity.getResources()
                .getString(R.string.app_name))
            .setFirstName(firstName)
            .setEmail(email)
            .setUserCredential(userCredentials)
            .setSurl(activity.resources.getString(R.string.surl_production))
            .setFurl(activity.resources.getString(R.string.furl_production))
            .setAdditionalParams(additionalParams)

        val checkoutProConfig = PayUCheckoutProConfig()
        checkoutProConfig.autoApprove = true
        // The merchant response timeout is in milliseconds, so this is 60 seconds.
        checkoutProConfig.merchantResponseTimeout = 60000
        checkoutProConfig.surePayCount = 3

        // Order in which payment options are shown in the checkout screen
        val paymentModesOrder = ArrayList<PaymentMode>()
        paymentModesOrder.add(PaymentMode(PaymentType.CARD))
        paymentModesOrder.add(PaymentMode(PaymentType.UPI))
        paymentModesOrder.add(PaymentMode(PaymentType.UPI, "Google Pay"))
        paymentModesOrder.add(PaymentMode(PaymentType.WALLET, "PhonePe"))
        paymentModesOrder.add(PaymentMode(PaymentType.WALLET, "PAYTM"))
        checkoutProConfig.paymentModesOrder = paymentModesOrder

        val payUCheckoutProListener: PayUCheckoutProListener = object : PayUCheckoutProListener {
            // The SDK's response is cast to a HashMap and only payuResponse is used. It is parsed
            // as JSON, and only a status equal to "success" (ignoring case) stores txnid as
            // post_transaction_id and calls the completion API.
            override fun onPaymentSuccess(response: Any) {
                val response1 = response as HashMap<*, *>
                val payuResponse = response1["payuResponse"] as String?
                val merchantResponse =
                    response1["merchantResponse"] as String?
                Toast.makeText(activity, "onPaymentSuccess", Toast.LENGTH_LONG).show()
                Log.e("RESPONSE", "" + payuResponse)
                try {
                    var jsonObject = JSONObject(payuResponse)
                    Log.e(
                        TAG,
                        "onActivityResult: resutl" + jsonObject.optString("status")
                    )
                    if (jsonObject.optString("status")
                            .equals("success", true)
                    ) {
                        val txnID = jsonObject.optString("txnid")
                        Log.e(TAG, jsonObject.optString("txnid") + " TXNID "+txnID)
                        SharedPreference.getInstance().putString("post_transaction_id", txnID)
                        API_COMPLETE_COURSE_PAYMENT()
                    } else {
                        // Any other status only shows a toast; the server is not told about the
                        // failed attempt here.
                        Helper.showToast(activity, "Transaction Failed...", 2)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onPaymentFailure(response: Any) {
                val response1 = response as HashMap<*, *>
                val payuResponse = response1["payuResponse"] as String?
                val merchantResponse =
                    response1["merchantResponse"] as String?
                Toast.makeText(
                    activity,
                    "onPaymentFailure$payuResponse",
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onPaymentCancel(isTxnInitiated: Boolean) {
                Toast.makeText(activity, "onPaymentCancel", Toast.LENGTH_LONG).show()
            }

            override fun onError(errorResponse: ErrorResponse) {
                val errorMsg = errorResponse.errorMessage
                Toast.makeText(activity, "ON_ERROR$errorMsg", Toast.LENGTH_LONG).show()
            }

            // The SDK passes the string to hash and the name to return it under. The SHA-512 of
            // hashString with the salt resource is returned under that name; if either key is
            // missing or the hash is empty, the listener is never called.
            override fun generateHash(
                valueMap: HashMap<String, String>,
                hashGenerationListener: PayUHashGenerationListener
            ) {
                if (valueMap.containsKey("hashString") && valueMap.containsKey("hashName")) {
                    val hashData = valueMap["hashString"]
                    val hashName = valueMap["hashName"]
                    val hash = HashGenerationUtils.generateHashFromSDK(
                        hashData!!,
                        activity.getResources().getString(R.string.salt_production)
                    )
                    if (!TextUtils.isEmpty(hash)) {
                        val dataMap = HashMap<String, String?>()
                        dataMap[hashName!!] = hash!!
                        hashGenerationListener.onHashGenerated(dataMap)
                    }

                }
            }

            override fun setWebViewProperties(webView: WebView, bank: Any) {
            }
        }

        PayUCheckoutPro.open(
            activity,
            payUPaymentParamsBuilder.build(),
            checkoutProConfig,
            payUCheckoutProListener
        )

    }

    /**
     * Lets the user choose the gateway by hand: position 0, which starts selected, runs the Paytm
     * checksum path, and any other position runs the PayUmoney flow.
     */
    private fun choosePaymentMethod() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Choose Payment Method")

        val paymentMethods = arrayOf("Paytm", "PayUmoney")
        // The empty listener is enough because the OK handler reads the checked position from the
        // dialog's list.
        builder.setSingleChoiceItems(paymentMethods, 0, DialogInterface.OnClickListener { dialog, which ->

        })

        builder.setPositiveButton("OK") { dialog, _ ->
            val selectedPosition = (dialog as AlertDialog).listView.checkedItemPosition
            if (selectedPosition == 0) {
                API_GET_CHECKSUM_FOR_PAYTM()
            } else {
                launchPayUMoneyFlow(finalPriceValue)
            }
        }

        builder.setNegativeButton("Cancel", null)

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Builds PayUmoney parameters for amount, signs them locally with
     * calculateServerSideHashAndInitiatePayment1 and starts the SDK screen, whose result comes
     * back to onActivityResult.
     */
    private fun launchPayUMoneyFlow(amount: String?) {
        val payUmoneyConfig = PayUmoneyConfig.getInstance()
        //Use this to set your custom text on result screen button
        payUmoneyConfig.doneButtonText = "pay now"
        //Use this to set your custom title for the activity
        payUmoneyConfig.payUmoneyActivityTitle = "Payment"
        payUmoneyConfig.disableExitConfirmation(false)

        val builder = PaymentParam.Builder()

        // A null or non-numeric amount leaves 0.0; "450" becomes the string "450.0" sent to the
        // SDK.
        var amountValues = 0.0
        try {
            amountValues = amount!!.toDouble()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Saved in the field rather than a local because onActivityResult reports it as
        // post_transaction_id.
        txnId = System.currentTimeMillis().toString() + activity.getResources()
            .getString(R.string.app_name)
        val phone = SharedPreference.getInstance().loggedInUser.mobile
        val productName =
            singleStudy.basic!!.title!!.replace("[^A-Za-z0-9]".toRegex(), "")
        val firstName = SharedPreference.getInstance().loggedInUser.name
        val email = SharedPreference.getInstance().loggedInUser.email
        // udf1 to udf5 go into the hash string as well, so the values set here must be the same
        // ones hashed below.
        val udf1 = ""
        val udf2 = ""
        val udf3 = ""
        val udf4 = ""
        val udf5 = ""
        val udf6 = ""
        val udf7 = ""
        val udf8 = ""
        val udf9 = ""
        val udf10 = ""

        builder.setAmount(amountValues.toString())
            .setTxnId(txnId)
            .setPhone(phone)
            .setProductName(productName)
            .setFirstName(firstName)
            .setEmail(email)
            .setsUrl(activity.getResources().getString(R.string.surl_production)) //Success URL (surl)
            .setfUrl(activity.getResources().getString(R.string.furl_production)) //Failure URL (furl)
            .setUdf1(udf1)
            .setUdf2(udf2)
            .setUdf3(udf3)
            .setUdf4(udf4)
            .setUdf5(udf5)
            .setUdf6(udf6)
            .setUdf7(udf7)
            .setUdf8(udf8)
            .setUdf9(udf9)
            .setUdf10(udf10).setIsDebug(false)
            .setKey(getString(R.string.merchant_Key_production))
            .setMerchantId(getString(R.string.merchant_ID_production))
        // Errors from building or signing the params are caught here and only shown as a toast, so
        // the SDK screen does not open.
        try {
            mPaymentParams = builder.build()
            mPaymentParams = calculateServerSideHashAndInitiatePayment1(mPaymentParams)!!
            PayUmoneyFlowManager.startPayUMoneyFlow(
                mPaymentParams,
                activity,
                R.style.AppTheme_default,
                true
            )
        } catch (e: Exception) {
            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Joins key, txnid, amount, productInfo, firstName, email and udf1 to udf5 with "|", then adds
     * five more empty fields and the salt resource. The SHA-512 hex from hashCal is stored as the
     * merchant hash, and the same object is returned.
     */
    private fun calculateServerSideHashAndInitiatePayment1(paymentParam: PaymentParam): PaymentParam? {
        val checksum: String = hashCal(
            paymentParam.params["key"].toString() + "|"
                    + paymentParam.params["txnid"].toString() + "|"
                    + paymentParam.params["amount"] + "|" + paymentParam.params["productInfo"] + "|"
                    + paymentParam.params["firstName"] + "|" + paymentParam.params["email"] + "|"
                    + paymentParam.params["udf1"] + "|" + paymentParam.params["udf2"] + "|" + paymentParam.params[
                "udf3"
            ] + "|"
                    + paymentParam.params["udf4"] + "|" + paymentParam.params["udf5"] + "||||||"
                    + getString(R.string.salt_production)
        )
        paymentParam.setMerchantHash(checksum)
        return paymentParam
    }

    /**
     * Builds a form body from key, amount, txnid, email, productinfo, firstname and udf1 to udf5
     * and posts it on a background task. It returns paymentParam at once; the hash only reaches
     * mPaymentParams later, when the task finishes.
     */
    fun generateHashFromServer(paymentParam: PaymentParam): PaymentParam {
        val postParamsBuffer = StringBuffer()
        postParamsBuffer.append(concatParams("key", paymentParam.params["key"]))
        postParamsBuffer.append(concatParams("amount", paymentParam.params["amount"]))
        postParamsBuffer.append(concatParams("txnid", paymentParam.params["txnid"]))
        postParamsBuffer.append(concatParams("email", paymentParam.params["email"]))
        postParamsBuffer.append(concatParams("productinfo", paymentParam.params["productInfo"]))
        postParamsBuffer.append(concatParams("firstname", paymentParam.params["firstName"]))
        postParamsBuffer.append(concatParams("udf1", paymentParam.params["udf1"]))
        postParamsBuffer.append(concatParams("udf2", paymentParam.params["udf2"]))
        postParamsBuffer.append(concatParams("udf3", paymentParam.params["udf3"]))
        postParamsBuffer.append(concatParams("udf4", paymentParam.params["udf4"]))
        postParamsBuffer.append(concatParams("udf5", paymentParam.params["udf5"]))

        // Final string
        var postParams = postParamsBuffer.toString()

        // Remove last character if it's &
        if (postParams[postParams.length - 1] == '&') postParams =
            postParams.substring(0, postParams.length - 1)
        GetHashesFromServerTask().execute(postParams)
        return paymentParam
    }

    /**
     * Returns "key=value&" with the value as given; a null value turns into the text "null".
     */
    protected fun concatParams(key: String, value: String?): String {
        return "$key=$value&"
    }

    /**
     * Posts the form body off the main thread and hands the payment_hash value to onPostExecute on
     * the main thread, with a progress dialog shown during the wait.
     */
    private inner class GetHashesFromServerTask : AsyncTask<String?, String?, String?>() {
        private lateinit var progressDialog: ProgressDialog

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog.setMessage("Please wait...")
            progressDialog.show()
        }

        override fun doInBackground(vararg params: String?): String? {

            var paymentHash = ""
            val postParams = params[0]
            try {
                val url = URL("https://payu.herokuapp.com/get_hash")
                val postParamsByte = postParams!!.toByteArray(StandardCharsets.UTF_8)
                val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
                conn.setRequestMethod("POST")
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.setRequestProperty(
                    "Content-Length",
                    postParamsByte.size.toString()
                )
                conn.setDoOutput(true)
                conn.getOutputStream().write(postParamsByte)
                val responseInputStream: InputStream = conn.getInputStream()
                val responseStringBuffer = StringBuffer()
                val byteContainer = ByteArray(1024)
                var i: Int
                // Reads the reply in chunks of up to 1024 bytes until read returns -1, decoding
                // each chunk on its own.
                while (responseInputStream.read(byteContainer).also { i = it } != -1) {
                    responseStringBuffer.append(String(byteContainer, 0, i))
                }
                val response = JSONObject(responseStringBuffer.toString())
                Log.e(TAG, "doInBackground: $response");
                // check for payment_hash
                val iterator: Iterator<*> = response.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next() as String
                    when (key) {
                        "payment_hash" -> paymentHash = response.getString(key)
                    }
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: ProtocolException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return paymentHash;
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            progressDialog.dismiss()
            // doInBackground always returns a non-null string. An empty result shows a toast and
            // leaves the merchant hash as it was.
            if (!result!!.isEmpty() && !result.equals("")) mPaymentParams.setMerchantHash(result) else Toast.makeText(
                this@CourseInvoiceActivity,
                "Could not generate hash",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Asks the server to sign a Paytm order. The MID, order id, customer id, industry, channel,
     * amount, website and callback URL sent here are repeated in makePaytmTransaction's order map.
     */
    private fun API_GET_CHECKSUM_FOR_PAYTM() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            val apiInterface: WebInterface = AppController.getRetrofitInstance()
                .create(WebInterface::class.java)
            val call: Call<JsonObject?>
            call = apiInterface.API_GET_CHECKSUM_FOR_PAYTM(
                "SERVER",
                activity.getResources().getString(R.string.PAYTM_MID),
                SharedPreference.getInstance().getString("pre_transaction_id"), "Retail",
                SharedPreference.getInstance().loggedInUser.id, "WAP",
                finalPriceValue, "DEFAULT",
                "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + SharedPreference.getInstance()
                    .getString("pre_transaction_id")
            )
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    hideProgress()
                    val gsonBuilder = GsonBuilder()
                    val gsonObject: Gson = gsonBuilder.create()
                    if (response.body() != null) {
                        val result: JsonObject? = response.body()
                        try {
                            val jsonObject = JSONObject(result.toString())
                            // Success is detected by the presence of CHECKSUMHASH rather than by a
                            // status flag. The hash is saved to SharedPreference because
                            // makePaytmTransaction reads it from there.
                            if (jsonObject.has("CHECKSUMHASH")) {
                                SharedPreference.getInstance()
                                    .putString(
                                        "checksumhash",
                                        jsonObject.getString("CHECKSUMHASH")
                                    )
                                makePaytmTransaction()
                            } else {
                                RetrofitResponse.GetApiData(
                                    activity,
                                    jsonObject.optString("auth_code")
                                )
                                ErrorCallBack(
                                    jsonObject.getString("message"),
                                    "https://admin.learning.example/Paytm/generateChecksum.php"
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            hideProgress()
            Toast.makeText(
                activity,
                R.string.Retry_with_Internet_connection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Closes the transaction with the stored pre and post transaction ids, which earlier steps
     * must have saved under those keys.
     */
    private fun API_COMPLETE_COURSE_PAYMENT() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            val apiInterface: WebInterface = AppController.getRetrofitInstance()
                .create(WebInterface::class.java)
            val call: Call<JsonObject?>
            call = apiInterface.API_COMPLETE_COURSE_PAYMENT(
                SharedPreference.getInstance().loggedInUser.id,
                singleStudy.basic!!.id,
                SharedPreference.getInstance().getString("pre_transaction_id"),
                SharedPreference.getInstance().getString("post_transaction_id")
            )
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    hideProgress()
                    val gsonBuilder = GsonBuilder()
                    val gsonObject: Gson = gsonBuilder.create()
                    if (response.body() != null) {
                        val result: JsonObject? = response.body()
                        try {
                            val jsonObject = JSONObject(result.toString())
                            if (jsonObject.optString("status").equals("true")) {
                                SharedPreference.getInstance()
                                    .putBoolean("is_payment_done", true)
                                // A fixed welcome toast is shown only when the stored app_id
                                // equals the literal checked here; otherwise the server's message
                                // is shown.
                                if (SharedPreference.getInstance().getString("app_id")
                                        .equals("39")
                                ) {
                                    Toast.makeText(
                                        activity,
                                        "Dear " + getString(R.string.fname) + " , Welcome to Sample Academy. Enjoy Learning. Payment Received.",
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else {
                                    Toast.makeText(
                                        activity,
                                        jsonObject.getString("message"),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                // Like the free path, success replaces this screen with the "My
                                // Courses" tab and finishes the invoice.
                                val intent = Intent(activity, CourseActivity::class.java)
                                intent.putExtra("frag_type", "My Courses")
                                startActivity(intent)
                                activity.finish()
                            } else {
                                ErrorCallBack(
                                    jsonObject.getString("message"),
                                    "https://admin.learning.example/index.php/data_model/courses/Course/complete_course_transaction"
                                )
                                RetrofitResponse.GetApiData(
                                    activity,
                                    jsonObject.optString("auth_code")
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            hideProgress()
            Toast.makeText(
                activity,
                R.string.Retry_with_Internet_connection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Asks for the Paytm transaction status in "LIVE" mode. The reply body is not read; the
     * response only hides the progress dialog.
     */
    private fun API_FINAL_TRANSACTION_FOR_PAYTM() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            val apiInterface: WebInterface = AppController.getRetrofitInstance()
                .create(WebInterface::class.java)
            val call: Call<JsonObject?>
            call = apiInterface.API_FINAL_TRANSACTION_FOR_PAYTM(
                activity.getResources().getString(R.string.PAYTM_MID),
                SharedPreference.getInstance().getString("pre_transaction_id"),
                "LIVE"
            )
            call!!.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    hideProgress()
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            hideProgress()
            Toast.makeText(
                activity,
                R.string.Retry_with_Internet_connection,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Re-runs the request whose endpoint string equals api. Matching is exact and case-sensitive,
     * so each key must equal the string that request passes to ErrorCallBack; an unknown string
     * does nothing.
     */
    fun retryApis(api: String) {
        when (api) {
            "https://admin.learning.example/index.php/data_model/courses/course/apply_coupon_code" ->
                API_APPLY_COUPON_CODE()
            "https://admin.learning.example/index.php/data_model/user/user_reward/get_user_rewards" ->
                API_GET_REWARD_POINTS()
            "https://admin.learning.example/index.php/data_model/courses/Course/free_course_transaction" ->
                API_MAKE_FREE_COURSE_TRANSACTION()
            "https://admin.learning.example/index.php/data_model/courses/Course/initialize_course_transaction" ->
                API_INITIALIZE_COURSE_PAYMENT()
            "https://admin.learning.example/Paytm/generateChecksum.php" ->
                API_GET_CHECKSUM_FOR_PAYTM()
            "https://admin.learning.example/index.php/data_model/courses/Course/complete_course_transaction" ->
                API_COMPLETE_COURSE_PAYMENT()
            "https://admin.learning.example/Paytm/TxnStatus.php" ->
                API_FINAL_TRANSACTION_FOR_PAYTM()

        }
    }

    /**
     * true builds the applied-coupon label: the coupon_applied text in black, then the code in
     * brackets in the primary color, with a cross image at the end. false hides the label and
     * resets its text.
     */
    private fun changeTextColor(is_Applied: Boolean) {
        if (is_Applied) {
            val builder = SpannableStringBuilder()

            val redSpannable =
                SpannableString(getString(R.string.coupon_applied))
            redSpannable.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.black)),
                0,
                redSpannable.length,
                0
            )
            builder.append(redSpannable)

            // Two trailing spaces: the last one is covered by the cross image, and the other keeps
            // it apart from the bracket.
            val whiteSpannable = SpannableString(" ($couponCode)  ")
            whiteSpannable.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                0,
                whiteSpannable.length,
                0
            )
            builder.append(whiteSpannable)
            // The image replaces the final character of the built text; alignment 1 is
            // DynamicDrawableSpan.ALIGN_BASELINE.
            builder.setSpan(
                ImageSpan(activity, R.drawable.black_cross, 1),
                builder.length - 1,
                builder.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // The "(" added around the code is what the txtCoupon click looks for to tell that a
            // coupon is shown.
            txtCoupon.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            txtCoupon.visibility = View.GONE
            txtCoupon.text = getString(R.string.coupon_applied)
        }
    }

    /**
     * Rupee discount from the last getDiscountedValue call; the apply-coupon callback shows it in
     * the coupon status line.
     */
    private var discountedPrice: String =""
    /**
     * Reads the current grand total back from its text (with the rs string removed) and subtracts
     * coupon either as flat rupees or as a percentage. It updates finalPriceValue and
     * discountedPrice and returns the new total. Because it starts from the displayed total,
     * discounts applied one after another stack, and both strings must be whole numbers or
     * parseInt throws.
     */
    private fun getDiscountedValue(isFlat: Boolean, coupon: String): String? {
        if (isFlat) {
            val payment = String.format(
                txtGrandTotalValue.text.toString()
                    .replace(getString(R.string.rs), "").trim()
            )
            val grandTotal = Integer.parseInt(payment)
            val coupons = Integer.parseInt(coupon)
            // For a total of 500, a flat coupon of 100 gives "400" with a discount of 100. A
            // coupon of 500 or 600 falls through and gives "0", with the whole 500 as the
            // discount.
            if ((grandTotal - coupons) != 0 && coupons <= grandTotal) {
                val finalPrice = grandTotal - coupons
                finalPriceValue = finalPrice.toString()
                discountedPrice = coupons.toString()
                return (grandTotal - coupons).toString()
            }
            finalPriceValue = 0.toString()
            discountedPrice = grandTotal.toString()
            return 0.toString()

        } else {
            val payment1 = String.format(
                txtGrandTotalValue.text.toString()
                    .replace(getString(R.string.rs), "").trim()
            )
            val grandTotal = Integer.parseInt(payment1)
            val coupons = Integer.parseInt(coupon)
            // This test subtracts coupons/100 in integer math: for a total of 500 at 10, 10/100 is
            // 0, the test value is 500, the discount is 500*10/100 = 50 and the result is "450".
            var finalPrice = grandTotal - (coupons / 100)
            if (finalPrice != 0 && finalPrice >= 0) {
                val discount = grandTotal * coupons / 100
                finalPrice = grandTotal - discount
                finalPriceValue = finalPrice.toString()
                discountedPrice = discount.toString()
                return finalPrice.toString()
            }
            // Reached when the total minus coupons/100 is zero or less, e.g. a total of 1 at 100
            // gives 1 - 1 = 0; the price becomes "0" and the discount 1*100/100 = 1.
            finalPriceValue = 0.toString()
            discountedPrice = ((grandTotal * coupons / 100)).toString()
            return 0.toString()
        };
    }

    /**
     * Builds the Paytm production order from the values signed by the checksum call plus the
     * stored CHECKSUMHASH, and starts the SDK checkout, whose callbacks finish or report the
     * payment.
     */
    private fun makePaytmTransaction() {
        var mPaytmPGService = PaytmPGService.getProductionService();
        // A LinkedHashMap keeps the parameters in insertion order.
        var paramMap = LinkedHashMap<String, String?>()

        paramMap["MID"] = activity.getResources().getString(R.string.PAYTM_MID)
        paramMap["ORDER_ID"] = SharedPreference.getInstance().getString("pre_transaction_id")
        paramMap["CUST_ID"] = SharedPreference.getInstance().loggedInUser.id
        paramMap["INDUSTRY_TYPE_ID"] = "Retail"
        paramMap["CHANNEL_ID"] = "WAP"
        paramMap["TXN_AMOUNT"] = finalPriceValue
        paramMap["WEBSITE"] = "DEFAULT"
        paramMap["CALLBACK_URL"] =
            "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + SharedPreference.getInstance()
                .getString("pre_transaction_id")
        paramMap["CHECKSUMHASH"] = SharedPreference.getInstance().getString("checksumhash")

        // this is the important step which generates Order Object
        var Order = PaytmOrder(paramMap)
        // The order is initialized with a null certificate before the transaction starts.
        mPaytmPGService.initialize(Order, null);

        mPaytmPGService.startPaymentTransaction(
            activity,
            true,
            true,
            object : PaytmPaymentTransactionCallback {
                override fun someUIErrorOccurred(inErrorMessage: String?) {
                    Log.e("SOMEUI ERROR", inErrorMessage!!)
                }

                override fun onTransactionResponse(inResponse: Bundle?) {
                    Log.d("LOG", "Payment Transaction : " + inResponse!!)
                    // Only TXN_SUCCESS and TXN_FAILURE are acted on; any other STATUS value is
                    // only logged above.
                    when (inResponse.getString("STATUS")) {
                        "TXN_SUCCESS" -> {
                            // TXNID is saved as post_transaction_id before the completion call
                            // reads it. The status and completion requests are sent independently
                            // and may finish in either order.
                            SharedPreference.getInstance()
                                .putString("post_transaction_id", inResponse.getString("TXNID"))
                            API_FINAL_TRANSACTION_FOR_PAYTM()
                            API_COMPLETE_COURSE_PAYMENT()
                        }
                        "TXN_FAILURE" -> {
                            Toast.makeText(activity, inResponse.getString("RESPMSG"), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                override fun networkNotAvailable() {
                }

                override fun clientAuthenticationFailed(inErrorMessage: String?) {
                    Log.e("clientAuthentication", inErrorMessage!!)
                }

                override fun onErrorLoadingWebPage(
                    iniErrorCode: Int,
                    inErrorMessage: String?,
                    inFailingUrl: String?
                ) {
                    Log.e("onErrorLoadingWebPage", inErrorMessage + iniErrorCode)
                }

                override fun onBackPressedCancelTransaction() {
                }

                // A cancelled checkout is only logged and toasted; nothing is sent to the server.
                override fun onTransactionCancel(inErrorMessage: String?, inResponse: Bundle?) {
                    Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                    Toast.makeText(
                        activity,
                        "Payment Transaction Failed",
                        Toast.LENGTH_LONG
                    ).show();
                }

            })
    }

    /**
     * Only the coupon endpoint gets visible handling here: the applied-coupon text is hidden and
     * the message is toasted. Every other context, and both message checks below, end without
     * anything shown to the user.
     */
    fun ErrorCallBack(message: String, context: String) {
        when (context) {
            "https://admin.learning.example/index.php/data_model/courses/course/apply_coupon_code" -> {
                txtCoupon.visibility = View.GONE
                Helper.showToast(activity, message, Toast.LENGTH_LONG)
            }
        }
        if (message.equals(getResources().getString(R.string.internet_error_message), true)) {
            Log.e("", "")
        }
        if (message.equals(getResources().getString(R.string.exception_api_error_message), true)) {
            Log.e("", "")
        }
    }

  

    override fun onClick(v: View) {
        when (v.id) {
            // showCouponCodePopup stores the dialog as this button's plain tag.
            R.id.btn_cancel -> {
                (v.tag as Dialog).dismiss()

            }

            R.id.btn_proceed -> {
                // A total of exactly "0" enrolls through the free call; any other amount opens a
                // paid transaction.
                if (!finalPriceValue.equals("0")) {
                    API_INITIALIZE_COURSE_PAYMENT()
                } else {
                    API_MAKE_FREE_COURSE_TRANSACTION()
                }
            }
            R.id.btn_submit -> {
                // Both objects come from keyed tags set in showCouponCodePopup: the dialog under
                // R.id.questions and its inflated view under R.id.optionsAns.
                var dialog = v.getTag(R.id.questions) as Dialog
                var viewDialog = v.getTag(R.id.optionsAns) as View
                if (!TextUtils.isEmpty(viewDialog.findViewById<EditText>(R.id.writeCouponET).text.toString())) {
                    couponCode = viewDialog.findViewById<EditText>(R.id.writeCouponET).text.toString()
                    API_APPLY_COUPON_CODE()
                    dialog.dismiss()
                } else {
                    Helper.showToast(activity, "Enter coupon code to get Discount", Toast.LENGTH_LONG)
                }

            }
            R.id.reddemCoinsBtn -> {
                // The button label holds the state: the redeem text means no points are applied
                // yet, and any other label is treated as un-redeem.
                if (redeemCoins.text.toString().equals(getString(R.string.redeem), true)) {
                    if (!finalPriceValue.equals("0")) {
                        redeemInfo = calculateRedeemCoinsValue()!!
                        // redeemInfo is "points,rupees". A rupee part of "0" means too few points
                        // for even one rupee, e.g. 5 points at rate 10 gives "0,0".
                        if (!redeemInfo.split(",")[1].equals("0")) {
                            if (redeemInfo.contains(",")) {
                                coinsRedeemTB.visibility = View.VISIBLE
                                coinRedeemTV.text = String.format(
                                    "%s (%s)", getString(R.string.coins_redeemed),
                                    redeemInfo.split(",")[0]
                                )
                                coinRedeemValue.text = String.format(
                                    "- %s %s",
                                    getString(R.string.rs),
                                    redeemInfo.split(",")[1]
                                )
                                // For a price of 500 and redeemInfo "250,25", finalPriceValue
                                // becomes "475" and 250 points are sent with the initialize call.
                                finalPriceValue = (finalPriceValue.toInt() - (redeemInfo.split(",")[1]).toInt()).toString()
                                txtGrandTotalValue.text = String.format(
                                    "%s %s",
                                    getString(R.string.rs),
                                    finalPriceValue
                                )
                                redeemPoints = redeemInfo.split(",")[0]
                                redeemCoins.setText(R.string.unredeem)
                            }
                        } else {
                            coinsRedeemTB.visibility = View.GONE
                            Toast.makeText(activity, getString(R.string.you_do_not_have_enough_point), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.course_have_already_at_low_price), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Un-redeem adds back the rupee part of the last redeemInfo. rewardPoints is
                    // loaded by then, because a redeem only succeeds after the points arrived.
                    coinsRedeemTB.visibility = View.GONE
                    Log.e(TAG, finalPriceValue)
                    Log.e(TAG, redeemInfo.split(",")[1])
                    redeemCoins.setText(R.string.redeem)
                    coinsTextTV.text = String.format(
                        "You currently have %s points\n(%s points = 1 %s)",
                        rewardPoints.reward_points, rewardPoints.conversion_rate, getString(R.string.rs)
                    )
                    finalPriceValue = (finalPriceValue.toInt() + (redeemInfo.split(",")[1]).toInt()).toString()
                    txtGrandTotalValue.text = String.format(
                        "%s %s",
                        getString(R.string.rs),
                        finalPriceValue
                    )
                    redeemPoints = "0"

                }
            }
            R.id.toolbarBackBtn -> {
                finish()
            }
            R.id.txtCoupon -> {
                // The "(" is present only in the label built by changeTextColor(true), so this
                // runs only when a coupon is shown.
                if (txtCoupon.text.toString().contains("(")) {
                    changeTextColor(false)
                    txtCouponStatus.visibility = View.VISIBLE
                    couponCode = ""
                    txtDiscountValue.text = ""
                    txtCouponStatus.text = getString(R.string.have_a_coupon)
                    setGrandtotalValue()
                }
            }
            R.id.txtCouponStatus -> {
                // With a zero total a coupon cannot lower anything further, so only a toast is
                // shown.
                if (!finalPriceValue.equals("0")) {
                    if (txtCouponStatus.visibility == View.VISIBLE) {
                        showCouponCodePopup()
                    } else {
                        txtCoupon_Status.visibility = View.GONE
                        txtCouponStatus.visibility = View.VISIBLE
                        couponCode = ""
                    }
                } else {
                    Toast.makeText(activity, "Course have already at the lower Price", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.txtCoupon_Status -> {
                if (txtCoupon_Status.visibility == View.VISIBLE) {
                    txtCoupon_Status.visibility = View.GONE
                    txtCouponStatus.visibility = View.VISIBLE
                    couponCode = ""
                    txtDiscountValue.text = ""
                    setGrandtotalValue()
                }
            }
        }
    }

    /**
     * Recomputes the total after a coupon is removed. With an empty coin value cell it resets to
     * course_sp; otherwise it uses the list price minus coinsValues, e.g. 500 - 25 = "475".
     */
    private fun setGrandtotalValue() {
        if (TextUtils.isEmpty(coinRedeemValue.text)) {
            finalPriceValue = singleStudy.basic!!.course_sp!!
            txtGrandTotalValue.text = String.format("%s %s", getString(R.string.rs), singleStudy.basic!!.course_sp)
        } else {
            finalPriceValue = (((txtPriceValue.text.toString()
                .replace(getString(R.string.rs), "").trim()).toInt()) - coinsValues).toString()
            txtGrandTotalValue.text = String.format(
                "%s %s",
                getString(R.string.rs),
                ((txtPriceValue.text.toString()
                    .replace(getString(R.string.rs), "").trim()).toInt()) - coinsValues
            )
        }
    }

    /**
     * Works out how many points to spend and their rupee value for the current finalPriceValue,
     * updates the points text, and returns "points,rupees". conversion_rate must parse as a
     * nonzero integer.
     */
    private fun calculateRedeemCoinsValue(): String? {
        var totalRedeemPoints = 0 + 0
        var conevrstionValue = 0L
        // Without loaded reward points nothing can be redeemed.
        if (!::rewardPoints.isInitialized) return "0,0"
        val conversionRate: Int =
            Integer.parseInt(rewardPoints.conversion_rate)
        val pointRedeem = if (null != rewardPoints && rewardPoints.reward_points!!.isNotEmpty()) {
            Integer.parseInt(rewardPoints.reward_points)
        } else {
            0
        }
        if (pointRedeem > 0) {
            // Integer division: 250 points at rate 10 are worth 25 rupees, and 255 points are also
            // worth 25.
            conevrstionValue = pointRedeem.toLong() / conversionRate.toLong()
            // The value is capped at the price: 2000 points at rate 10 are worth 200, so for a
            // price of 100 the result is "1000,100".
            if (conevrstionValue > finalPriceValue.toInt()) {
                val priceValue = finalPriceValue.toInt()
                conevrstionValue = priceValue.toLong()
                totalRedeemPoints = finalPriceValue.toInt() * conversionRate;
            } else {
                coinsValues = conevrstionValue.toInt()
                // Spends only whole multiples of the rate, e.g. 255 - 255 % 10 = 250 points,
                // giving "250,25".
                totalRedeemPoints = pointRedeem - pointRedeem % conversionRate;
            }
        }
        // Shows the points left after this redemption, e.g. 2000 - 1000 = 1000.
        coinsTextTV.text = String.format(
            "You currently have %s points\n(%s points = 1 %s)",
            pointRedeem - totalRedeemPoints,
            rewardPoints.conversion_rate,
            getString(R.string.rs)
        )
        return "$totalRedeemPoints,$conevrstionValue"
    }

    /**
     * Opens the coupon entry dialog. Both its buttons route back to onClick, with the dialog and
     * its view attached as tags so the submit handler can read the code and close the dialog.
     */
    private fun showCouponCodePopup() {
        val questionInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val optionsAns = questionInflater.inflate(R.layout.dialog_coupon, null, false)

        val dialog = Dialog(activity)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(optionsAns)
        dialog.show()

        var btn_cancel = optionsAns.findViewById(R.id.btn_cancel) as Button
        var btn_submit = optionsAns.findViewById(R.id.btn_submit) as Button
        var writeCouponET = optionsAns.findViewById(R.id.writeCouponET) as EditText
        // Padding is in raw pixels.
        writeCouponET.setPadding(10, 0, 0, 30)
        btn_submit.setTag(R.id.questions, dialog)
        btn_submit.setTag(R.id.optionsAns, optionsAns)
        btn_cancel.setTag(dialog)
        btn_submit.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)
    }

    /**
     * Handles the result of the PayUmoney flow started in launchPayUMoneyFlow. Only a SUCCESSFUL
     * transaction saves txnId as post_transaction_id and calls the completion API.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
            "MainActivity",
            "request code " + requestCode + " resultcode " + resultCode
        )

        // Requires the PayUmoney request code, RESULT_OK and a result intent; any other result,
        // such as a back-out, is ignored.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            val transactionResponse =
                data.getParcelableExtra<Parcelable>(
                    PayUmoneyFlowManager
                        .INTENT_EXTRA_TRANSACTION_RESPONSE
                ) as TransactionResponse?
            val resultModel = data.getParcelableExtra<Parcelable>("result") as ResultModel?
            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.payuResponse != null) {
                if (transactionResponse.transactionStatus
                        .equals(TransactionResponse.TransactionStatus.SUCCESSFUL)
                ) {
                    //Success Transaction
                    SharedPreference.getInstance().putString("post_transaction_id", txnId)
                    API_COMPLETE_COURSE_PAYMENT()
                }
                transactionResponse.payuResponse
                transactionResponse.transactionDetails
            } else if (resultModel != null && resultModel.error != null) {
                Log.d(
                    TAG,
                    "Error response : " + resultModel.error.transactionResponse
                )
            } else {
                Log.d(TAG, "Both objects are null!")
            }
        }
    }

    fun makePayUMoneyPayment() {
      

    }


    companion object {
        private const val TAG = "CourseInvoice"

        @JvmStatic
        fun hashCal(str: String): String {
            val hashseq: ByteArray = str.toByteArray()
            val hexString = StringBuilder()
            try {
                val algorithm = MessageDigest.getInstance("SHA-512")
                algorithm!!.reset()
                algorithm.update(hashseq)
                val messageDigest = algorithm.digest()
                for (aMessageDigest in messageDigest) {
                    // The mask turns a signed byte into 0 to 255, e.g. -1 into "ff". A single
                    // digit gets a leading zero, e.g. 5 into "05".
                    val hex = Integer.toHexString(0xFF and aMessageDigest.toInt())
                    if (hex.length == 1) hexString.append("0")
                    hexString.append(hex)
                }
            } catch (_: NoSuchAlgorithmException) {
            }
            return hexString.toString()
        }

        @JvmStatic
        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress dialog is dismissed so its window is not left attached to a destroyed
        // activity.
        if (mProgress != null && mProgress!!.isShowing) {
            mProgress!!.dismiss()
        }
    }

    /**
     * Does nothing if mProgress was never created.
     */
    fun showProgress() {
        if (mProgress != null) {
            mProgress!!.show()
        }
    }

    /**
     * Dismisses only when showing, so calling it again or with no dialog open is harmless.
     */
    fun hideProgress() {
        if (mProgress != null && mProgress!!.isShowing) {
            mProgress!!.dismiss()
        }
    }
}
