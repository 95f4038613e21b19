/*
 * Shows a checkout screen for one course and carries the learner from a price breakdown to a
 * finished purchase. onViewCreated binds the views, fills the price rows from the SinglestudyModel
 * argument and starts the reward-point and referral-offer requests. Coupon, referral and coin
 * redemption each lower the displayed grand total, and the amount still due is kept as a
 * whole-number string in finalPriceValue. Proceed either records a free purchase when that amount
 * is "0", or starts a paid transaction on the server and then hands off to Paytm, PayUmoney or
 * PayU CheckoutPro, chosen by the first gateway entry in the stored app permission data.
 * Transaction ids travel through the SharedPreference keys pre_transaction_id and
 * post_transaction_id, and each gateway's success path ends in API_COMPLETE_COURSE_PAYMENT.
 */
package com.cybevan.main.app.Courses.Fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.cybevan.main.app.Common.MainFragment
import com.cybevan.main.app.Courses.Activity.CourseActivity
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
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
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
 * Acts as the one click listener for its own views and for the buttons of the coupon dialog it
 * builds, and onClick tells them apart by view id.
 */
class CourseInvoice : MainFragment(), View.OnClickListener {
    lateinit var cv_main: CardView
    lateinit var btn_proceed: Button
    lateinit var coinsRedeemTB: TableRow
    /**
     * Amount taken off by the last coupon. getDiscountedValue sets it, and the coupon handler then
     * shows it after a minus sign in txtCouponStatus.
     */
    var discountedPrice: String? = null
    var userCredentials: String? = null
    var frag_type: String? = ""
    private val isDisableExitConfirmation = false
    /**
     * Code typed in the coupon dialog. It must be set before API_APPLY_COUPON_CODE runs, because
     * that request reads this field, and it is also sent with both transaction requests. Clearing
     * a coupon resets it to "".
     */
    var couponCode: String = ""
    var gstPriceValue = 0
    /**
     * Price amount covered by coins. setGrandtotalValue subtracts it from the listed price while a
     * coin redemption value is on screen.
     */
    var coinsValues = 0
    private var singleStudy: SinglestudyModel? = null
    private var rewardPoints: MyRewardPoints? = null
    /**
     * Last result of calculateRedeemCoinsValue in the form "points,amount", for example "250,25".
     * The un-redeem branch of onClick adds the amount part back to the total.
     */
    var redeemResult: String = ""
    /**
     * Points value sent to API_INITIALIZE_COURSE_PAYMENT. It stays "0" until a redemption
     * succeeds.
     */
    var redeemPoints = "0"
    var course: SingleCourseData? = null
    /**
     * PayUmoney parameters built in launchPayUMoneyFlow. GetHashesFromServerTask writes its hash
     * into this object, so the object must exist before that task finishes.
     */
    private var mPaymentParams: PaymentParam? = null
    /**
     * Pre-transaction id from the initialize response. Both PayU flows use it as the transaction
     * id, and onActivityResult stores it as the post id after a PayUmoney success.
     */
    private var payYoumoneytxnId: String? = null
    var coupon: String = ""
    /**
     * Amount to charge, kept as a whole-number string. It starts at course_sp and is rewritten by
     * every discount step, and the value "0" sends Proceed down the free-course path.
     */
    var finalPriceValue: String = ""
    var price: String = ""
    lateinit var user: User
    lateinit var activity: Activity
    lateinit var coursenameTV: TextView
    lateinit var ratingTV: TextView
    lateinit var ratingRB: RatingBar
    lateinit var description_tv: TextView
    lateinit var txtPriceValue: TextView
    lateinit var txtServiceTaxValue: TextView
    lateinit var txtDiscountValue: TextView
    lateinit var txtTotalValue: TextView
    lateinit var txtLearnerValue: TextView
    lateinit var txtGrandTotalValue: TextView
    lateinit var txtCouponStatus: TextView
    lateinit var txtCoupon_Status: TextView
    lateinit var txtCoupon: TextView
    lateinit var imageIV: ImageView
    lateinit var validityTextTV: TextView
    lateinit var mrpCutTV: TextView
    lateinit var priceTV: TextView
    lateinit var coinsTextTV: TextView
    lateinit var redeemCoins: Button
    lateinit var coinRedeemValue: TextView
    lateinit var coinRedeemTV: TextView
    lateinit var txtServiceTax: TextView
    lateinit var referaldiscount_tv: TextView
    private lateinit var tableRowReferal: TableRow
    /**
     * Reloaded from SharedPreference before each use. Every gateway step reads only configSettings
     * entry 0 for the merchant id, key, salt and return URLs.
     */
    lateinit var permissionResponse: AppPermissionHitResponse
    /**
     * Reads the fragment arguments. singleStudy is required later, since onViewCreated and
     * setCourseData dereference it with !!, while course is read only by calculateGSTValue.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            frag_type = requireArguments().getString("frag_type")
            course = requireArguments().getSerializable("course_des") as SingleCourseData?
            singleStudy = requireArguments().getSerializable("single_study") as SinglestudyModel?
        }
        activity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_course_invoice, container, false)
        return view
    }

    /**
     * The reward request is enqueued before initViews binds the views. Retrofit delivers its
     * callback on the main thread after this method returns, so the lateinit views are set by
     * then. A share_cash of "0" hides the referral row without asking the server; any other value
     * asks the server whether the offer applies to this user.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        API_GET_REWARD_POINTS()
        initViews(view)
        if (singleStudy!!.basic.share_cash == "0") {
            tableRowReferal!!.visibility = View.GONE
        } else {
            API_IS_REFER_OFFER_AVAILABLE()
        }
    }

    /**
     * Binds every view and then calls setCourseData, which writes into those views, so the binding
     * has to come first. Click listeners are attached last.
     */
    private fun initViews(view: View) {
        user = SharedPreference.getInstance().loggedInUser
        tableRowReferal = view.findViewById<View>(R.id.row_referal) as TableRow
        referaldiscount_tv = view.findViewById<View>(R.id.referaldiscount_tv) as TextView
        txtCoupon_Status = view.findViewById<View>(R.id.txtCoupon_Status) as TextView
        txtCouponStatus = view.findViewById<View>(R.id.txtCouponStatus) as TextView
        txtCoupon = view.findViewById<View>(R.id.txtCoupon) as TextView
        txtPriceValue = view.findViewById<View>(R.id.txtPriceValue) as TextView
        txtLearnerValue = view.findViewById<View>(R.id.txtLearnerValue) as TextView
        txtTotalValue = view.findViewById<View>(R.id.txtTotalValue) as TextView
        txtDiscountValue = view.findViewById<View>(R.id.txtDiscountValue) as TextView
        txtServiceTaxValue = view.findViewById<View>(R.id.txtServiceTaxValue) as TextView
        txtServiceTax = view.findViewById<View>(R.id.txtServiceTax) as TextView
        txtGrandTotalValue = view.findViewById<View>(R.id.txtGrandTotalValue) as TextView
        coursenameTV = view.findViewById<View>(R.id.coursenameTV) as TextView
        ratingTV = view.findViewById<View>(R.id.ratingTV) as TextView
        ratingRB = view.findViewById<View>(R.id.ratingRB) as RatingBar
        imageIV = view.findViewById<View>(R.id.imageIV) as ImageView
        btn_proceed = view.findViewById<View>(R.id.btn_proceed) as Button
        coinsRedeemTB = view.findViewById<View>(R.id.coinsRedeemTB) as TableRow
        coinsTextTV = view.findViewById<View>(R.id.coinsTextTV) as TextView
        redeemCoins = view.findViewById<View>(R.id.reddemCoinsBtn) as Button
        coinRedeemValue = view.findViewById<View>(R.id.coinRedeemValue) as TextView
        coinRedeemTV = view.findViewById<View>(R.id.coinRedeemTV) as TextView
        cv_main = view.findViewById<View>(R.id.cv_main) as CardView
        validityTextTV = view.findViewById<View>(R.id.validityTextTV) as TextView
        mrpCutTV = view.findViewById<View>(R.id.mrpCutTV) as TextView
        priceTV = view.findViewById<View>(R.id.priceTV) as TextView
        description_tv = view.findViewById<View>(R.id.ibt_single_vd_tv_day) as TextView
        setCourseData()
        txtCouponStatus.setOnClickListener(this)
        btn_proceed.setOnClickListener(this)
        txtCoupon.setOnClickListener(this)
        redeemCoins.setOnClickListener(this)
    }

    private fun setCourseData() {
        coursenameTV.text = singleStudy!!.basic.title
        val description = singleStudy!!.basic.course_attribute
        // Each comma in course_attribute becomes the blackdot string with a space on each side, so
        // "Videos,Notes" reads as two items split by that marker.
        val separatingString: String = description!!.replace(",", " " + activity!!.resources.getString(R.string.blackdot) + " ")
        description_tv.text = separatingString
        // Ion loads the header image asynchronously. An error or a null bitmap falls back to the
        // placeholder image.
        Ion.with(this)
                .load(singleStudy!!.basic.desc_header_image)
                .asBitmap()
                .setCallback(object : FutureCallback<Bitmap?> {
                    override fun onCompleted(e: Exception?, result: Bitmap?) {
                        if (e == null && result != null) {
                            imageIV!!.setImageBitmap(result)
                        } else {
                            imageIV!!.setImageResource(R.mipmap.thumbnail_placeholder)
                        }
                    }
                })
        // There are three cases. A course_sp of "0" shows the free label. A course_sp equal to
        // mrp, ignoring case, shows one price and hides the struck row. Otherwise both prices
        // show, with mrp struck through.
        if (singleStudy!!.basic.course_sp == "0") {
            priceTV!!.text = activity!!.resources.getString(R.string.free)
            validityTextTV!!.text = java.lang.String.format("%s %s", activity!!.resources.getString(R.string.validity), singleStudy!!.basic.validity)
            mrpCutTV!!.visibility = View.INVISIBLE
        } else {
            if (singleStudy!!.basic.course_sp.equals(singleStudy!!.basic.mrp, ignoreCase = true)) {
                mrpCutTV!!.visibility = View.INVISIBLE
                validityTextTV!!.text = java.lang.String.format("%s %s", activity!!.resources.getString(R.string.validity), singleStudy!!.basic.validity)
                priceTV!!.text = activity!!.resources.getString(R.string.rs) + singleStudy!!.basic.course_sp + "/-"
            } else {
                priceTV!!.text = java.lang.String.format("%s %s %s", activity!!.resources.getString(R.string.rs), singleStudy!!.basic.course_sp, "/-")
                mrpCutTV!!.setText(java.lang.String.format("%s %s %s", activity!!.resources.getString(R.string.rs), singleStudy!!.basic.mrp, "/-"), TextView.BufferType.SPANNABLE)
                val mStrikethroughSpan = StrikethroughSpan()
                val spannable = mrpCutTV!!.text as Spannable
                mrpCutTV!!.visibility = View.VISIBLE
                // The span starts at index 2, just past the rs string and its following space when
                // rs is one character long, and covers exactly the mrp characters. For mrp "999"
                // it spans indices 2 to 5.
                spannable.setSpan(mStrikethroughSpan, 2, 2 + singleStudy!!.basic.mrp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                validityTextTV!!.text = java.lang.String.format("%s %s", activity!!.resources.getString(R.string.validity), singleStudy!!.basic.validity)
            }
        }
        // The price row and the grand total both start at course_sp, and finalPriceValue mirrors
        // them. This undiscounted state is what setGrandtotalValue restores.
        txtPriceValue!!.text = java.lang.String.format("%s %s", getString(R.string.rs), singleStudy!!.basic.course_sp)
        txtGrandTotalValue!!.text = java.lang.String.format("%s %s", getString(R.string.rs), singleStudy!!.basic.course_sp)
        finalPriceValue = singleStudy!!.basic.course_sp
    }

    /**
     * Adds the course gst percentage to a whole-number price using integer arithmetic, multiplying
     * before dividing. For example, "500" with gst "18" gives 500 + 18*500/100 = 590. Both strings
     * must parse as integers, or toInt throws NumberFormatException.
     */
    fun calculateGSTValue(Value: String): String {
        val pricerate = Value.toInt()
        return (pricerate + course!!.gst.toInt() * pricerate / 100).toString()
    }

    /**
     * Sends the user, course and couponCode to the server. On status "true" it shows the
     * applied-coupon text and subtracts the coupon from the grand total currently on screen.
     */
    private fun API_APPLY_COUPON_CODE() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            AppController.getRetrofitInstance().create(WebInterface::class.java).API_APPLY_COUPON_CODE(SharedPreference.getInstance().loggedInUser.id, singleStudy!!.basic.id, couponCode)
                    .enqueue(object : Callback<JsonObject?> {
                        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                            hideProgress()
                            if (response.body() != null) {
                                val jsonString = response.body()
                                try {
                                    val data = JSONObject(jsonString.toString())
                                    if (data.optString("status") == "true") {
                                        txtCoupon!!.visibility = View.VISIBLE
                                        changeTextColor(true)
                                        coupon = data.getJSONObject("data").getString("coupon_value")
                                        // A coupon_type of "1" is applied as a flat amount, and
                                        // any other type as a percentage. In both cases
                                        // getDiscountedValue starts from the total already on
                                        // screen, so referral and coin deductions shown earlier
                                        // are included.
                                        if (data.getJSONObject("data").getString("coupon_type") == "1") {
                                            txtDiscountValue!!.text = String.format("%s %s", getString(R.string.rs), coupon)
                                            txtGrandTotalValue!!.text = String.format("%s %s", getString(R.string.rs), getDiscountedValue(true, coupon))
                                            // discountedPrice is only current after the
                                            // getDiscountedValue call on the line above, so the
                                            // two lines must keep this order. The same holds in
                                            // the percentage branch.
                                            txtCouponStatus!!.text = String.format("- %s %s", getString(R.string.rs), discountedPrice)
                                        } else {
                                            txtDiscountValue!!.text = coupon + "%"
                                            txtGrandTotalValue!!.text = String.format("%s %s", getString(R.string.rs), getDiscountedValue(false, coupon))
                                            txtCouponStatus!!.text = String.format("- %s %s", getString(R.string.rs), discountedPrice)
                                        }
                                    } else {
                                        // On any other status, the auth_code goes to
                                        // RetrofitResponse and the message goes to ErrorCallBack,
                                        // whose coupon tag also hides txtCoupon.
                                        RetrofitResponse.GetApiData(activity, data.optString("auth_code"))

                                        ErrorCallBack(data.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/course/apply_coupon_code")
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * On a true status it shows share_cash as a referral discount and subtracts it as a flat
     * amount from the displayed total through getDiscountedValue, which also rewrites
     * finalPriceValue. The status is read with optBoolean, which accepts either a JSON true or the
     * string "true".
     */
    private fun API_IS_REFER_OFFER_AVAILABLE() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            AppController.getRetrofitInstance().create(WebInterface::class.java).API_IS_REFER_OFFER_AVAILABLE(SharedPreference.getInstance().loggedInUser.id, singleStudy!!.basic.id)
                    .enqueue(object : Callback<JsonObject?> {
                        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                            hideProgress()
                            if (response.body() != null) {
                                val jsonString = response.body()
                                try {
                                    val data = JSONObject(jsonString.toString())
                                    if (data.optBoolean("status")) {
                                        tableRowReferal!!.visibility = View.VISIBLE
                                        referaldiscount_tv!!.text = String.format("%s %s", getString(R.string.rs), singleStudy!!.basic.share_cash)
                                        txtGrandTotalValue!!.text = String.format("%s %s", getString(R.string.rs), getDiscountedValue(true, singleStudy!!.basic.share_cash))
                                    } else {
                                        // A false status hides the row, so no referral deduction
                                        // stays on screen.
                                        tableRowReferal!!.visibility = View.GONE
                                        RetrofitResponse.GetApiData(activity, data.optString("auth_code"))
                                        ErrorCallBack(data.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/course/is_refer_offer_available")
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                            // A failed request hides the referral row too, so the total stays
                            // undiscounted by referral.
                            tableRowReferal!!.visibility = View.GONE
                            hideProgress()
                            Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                        }
                    })
        } else {
            hideProgress()
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Loads the user's points into rewardPoints, which calculateRedeemCoinsValue needs. Until this
     * response arrives, redeeming returns "0,0".
     */
    private fun API_GET_REWARD_POINTS() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            AppController.getRetrofitInstance().create(WebInterface::class.java).API_GET_REWARD_POINTS(SharedPreference.getInstance().loggedInUser.id)
                    .enqueue(object : Callback<JsonObject?> {
                        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                            hideProgress()
                            val gson = Gson()
                            if (response.body() != null) {
                                val jsonString = response.body()
                                try {
                                    val data = JSONObject(jsonString.toString())
                                    if (data.optString("status") == "true") {
                                        // On success it calls showErrorLayoutForNoNav with this
                                        // endpoint's tag and the flags 0, 0, and only then parses
                                        // the data.
                                        Helper.showErrorLayoutForNoNav("https://admin.learning-portal.example/index.php/data_model/user/user_reward/get_user_rewards", activity, 0, 0)
                                        rewardPoints = gson.fromJson(data.getJSONObject("data").toString(), MyRewardPoints::class.java)
                                        // Shows the balance next to the conversion rate. For
                                        // example, 250 points at rate 10 reads "You currently have
                                        // 250 points" followed by "(10 points = 1 ...)".
                                        coinsTextTV!!.text = java.lang.String.format("You currently have %s points\n(%s points = 1 %s)", rewardPoints!!.reward_points, rewardPoints!!.conversion_rate, getString(R.string.rs))
                                    } else if (!data.optBoolean("status")) {
                                        // On a false status the balance shows as 0, but only if an
                                        // earlier load left a conversion rate. Otherwise the text
                                        // is left as it was.
                                        rewardPoints?.let { coinsTextTV.text = java.lang.String.format("You currently have %s points\n(%s points = 1 %s)", 0, it.conversion_rate, getString(R.string.rs)) }
                                    } else {
                                        RetrofitResponse.GetApiData(activity, data.optString("auth_code"))
                                        ErrorCallBack(data.getString("message"), "https://admin.learning-portal.example/index.php/data_model/user/user_reward/get_user_rewards")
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Used when finalPriceValue is "0". It sends the user id, the literal "0", the string stored
     * under "id" in SharedPreference and the coupon code. On success it sets is_payment_done,
     * opens CourseActivity on My Courses and finishes the host activity.
     */
    private fun API_MAKE_FREE_COURSE_TRANSACTION() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            AppController.getRetrofitInstance().create(WebInterface::class.java).API_MAKE_FREE_COURSE_TRANSACTION(SharedPreference.getInstance().loggedInUser.id, "0", SharedPreference.getInstance().getString("id"), couponCode).enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    hideProgress()
                    val gson = Gson()
                    if (response.body() != null) {
                        val jsonString = response.body()
                        try {
                            val data = JSONObject(jsonString.toString())
                            if (data.optString("status") == "true") {
                                val intent = Intent(activity, CourseActivity::class.java)
                                intent.putExtra("frag_type", "My Courses")
                                SharedPreference.getInstance().putBoolean("is_payment_done", true)
                                startActivity(intent)
                                activity.finish()
                            } else {
                                RetrofitResponse.GetApiData(activity, data.optString("auth_code"))
                                ErrorCallBack(data.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/Course/free_course_transaction")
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sends redeemPoints, finalPriceValue and couponCode along with fixed values. The server's
     * pre_transaction_id is kept in two places: in SharedPreference, where the Paytm and
     * completion requests read it, and in payYoumoneytxnId, which both PayU flows use.
     */
    private fun API_INITIALIZE_COURSE_PAYMENT() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            AppController.getRetrofitInstance().create(WebInterface::class.java).API_INITIALIZE_COURSE_PAYMENT(SharedPreference.getInstance().loggedInUser.id, singleStudy!!.basic.id, "1", "1", redeemPoints, finalPriceValue, "0", couponCode, "")
                    .enqueue(object : Callback<JsonObject?> {
                        override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                            hideProgress()
                            val gson = Gson()
                            if (response.body() != null) {
                                val jsonString = response.body()
                                try {
                                    val data = JSONObject(jsonString.toString())
                                    if (data.optString("status") == "true") {
                                        val transaction = data.getJSONObject("data")
                                        SharedPreference.getInstance().putString("pre_transaction_id", transaction.optString("pre_transaction_id"))
                                        payYoumoneytxnId = transaction.getString("pre_transaction_id")
                                        permissionResponse = SharedPreference.getInstance().appPermissionHitData

                                        // The gateway name in config entry 0 picks the flow,
                                        // ignoring case. PAY_TM goes through the checksum request,
                                        // PAY_U_MONEY goes to launchPayUMoneyFlow, and any other
                                        // name opens CheckoutPro.
                                        if (permissionResponse.configSettings.get(0).paymentGatewayName.equals("PAY_TM", ignoreCase = true)) {
                                            API_GET_CHECKSUM_FOR_PAYTM()
                                        } else if (permissionResponse.configSettings.get(0).paymentGatewayName.equals("PAY_U_MONEY", ignoreCase = true)) {
                                            launchPayUMoneyFlow(finalPriceValue)
                                        } else {
                                            LAUNCH_PAYUMONEY_CHECKPRO()
                                        }
                                    } else {
                                        // Here ErrorCallBack runs before the auth_code is handled,
                                        // the reverse of the order in most other handlers.
                                        ErrorCallBack(data.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/Course/initialize_course_transaction")
                                        RetrofitResponse.GetApiData(activity, data.optString("auth_code"))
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds PayU CheckoutPro parameters from finalPriceValue, the logged-in user and config entry
     * 0, and opens checkout with production mode on. On success, the returned txnid becomes
     * post_transaction_id before API_COMPLETE_COURSE_PAYMENT runs.
     */
    private fun LAUNCH_PAYUMONEY_CHECKPRO() {
        permissionResponse = SharedPreference.getInstance().appPermissionHitData
        val amount: String = finalPriceValue.toString()
        val phone = SharedPreference.getInstance().loggedInUser.mobile
        var productName: String = singleStudy!!.basic.title
        // Removes every character outside A-Z, a-z and 0-9, spaces included, so "Java & Kotlin
        // 101" becomes "JavaKotlin101". launchPayUMoneyFlow cleans the product name the same way.
        productName = productName.replace("[^A-Za-z0-9]".toRegex(), "")
        val firstName = SharedPreference.getInstance().loggedInUser.name
        val email = SharedPreference.getInstance().loggedInUser.email
        val hashMap = HashMap<String, Any>()
        // The five user-defined fields are sent with fixed values equal to their own keys.
        hashMap["udf1"] = "udf1"
        hashMap["udf2"] = "udf2"
        hashMap["udf3"] = "udf3"
        hashMap["udf4"] = "udf4"
        hashMap["udf5"] = "udf5"
        val builder = PayUPaymentParams.Builder()
        // The user credential is the fixed text "default" for every user.
        userCredentials = "default"
        builder
                .setAmount(amount)
                .setIsProduction(true)
                .setProductInfo(productName)
                .setKey(permissionResponse.configSettings.get(0).paymentMerchantKey)
                .setPhone(phone)
                .setTransactionId(payYoumoneytxnId)
                .setFirstName(firstName)
                .setEmail(email)
                .setUserCredential(userCredentials)
                .setSurl(permissionResponse.configSettings.get(0).paymentSuccessUrl)
                .setFurl(permissionResponse.configSettings.get(0).paymentFailUrl)
                .setAdditionalParams(hashMap)
        val config = PayUCheckoutProConfig()
        config.isAutoApprove = true
        // Merchant responses are awaited for up to 60000 ms, that is 60 seconds.
        config.merchantResponseTimeout = 60000
        config.surePayCount = 3

        // here you can set payment methods in specific order which you would like to show to the user
        val paymentModes = ArrayList<PaymentMode>()
        // Card and plain UPI come first, followed by UPI and wallet entries named for specific
        // apps. The list order is the order the checkout screen receives.
        paymentModes.add(PaymentMode(PaymentType.CARD))
        paymentModes.add(PaymentMode(PaymentType.UPI))
        paymentModes.add(PaymentMode(PaymentType.UPI, "Google Pay"))
        paymentModes.add(PaymentMode(PaymentType.WALLET, "PhonePe"))
        paymentModes.add(PaymentMode(PaymentType.WALLET, "PAYTM"))
        config.paymentModesOrder = paymentModes

        val payUPaymentParams = builder.build()

        // launching checkout
        PayUCheckoutPro.open(activity, payUPaymentParams, config, object : PayUCheckoutProListener {

            // The SDK passes a map whose payuResponse string is parsed as JSON. Only a status of
            // "success", ignoring case, moves on to completion; any other status shows a failure
            // toast, and JSON that cannot be parsed is only logged.
            override fun onPaymentSuccess(o: Any?) {
                val map = o as HashMap<*, *>?
                val merchantResponse = map!!.get("merchantResponse") as String?
                val payuResponse = map["payuResponse"] as String?
                Log.e("RESPONSE", "" + payuResponse)
                try {
                    val data = JSONObject(payuResponse)
                    Log.e(TAG, "onActivityResult: resutl" + data.optString("status"))
                    if (data.optString("status").equals("success", ignoreCase = true)) {
                        val token = data.optString("txnid")
                        Log.e(TAG, data.optString("txnid") + " TXNID " + token)
                        // The completion request reads post_transaction_id from SharedPreference,
                        // so it has to be stored before API_COMPLETE_COURSE_PAYMENT is called.
                        SharedPreference.getInstance().putString("post_transaction_id", token)
                        API_COMPLETE_COURSE_PAYMENT()
                        Toast.makeText(activity, "onPaymentSuccess", Toast.LENGTH_LONG).show()
                    } else {
                        Helper.showToast(activity, "Transaction Failed...", 2)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onPaymentFailure(o: Any?) {
                val map = o as HashMap<*, *>?
                val merchantResponse = map!!.get("merchantResponse") as String?
                val payuResponse = map["payuResponse"] as String?
                Toast.makeText(activity, "onPaymentFailure$payuResponse", Toast.LENGTH_LONG).show()
            }

            override fun onPaymentCancel(isTxnInitiated: Boolean) {
                Toast.makeText(activity, "onPaymentCancel", Toast.LENGTH_LONG).show()
            }

            override fun onError(errorResponse: ErrorResponse) {
                val errorMessage = errorResponse.errorMessage
                Toast.makeText(activity, "ON_ERROR$errorMessage", Toast.LENGTH_LONG).show()
            }

            // The SDK supplies the text to hash under "hashString" and the name to return it under
            // under "hashName". The text is hashed with the paymentSalt of config entry 0 and
            // handed back keyed by that name. If either key is missing, or the hash comes out
            // empty, the listener is never called.
            override fun generateHash(map: HashMap<String, String>, hashGenerationListener: PayUHashGenerationListener) {
                permissionResponse = SharedPreference.getInstance().appPermissionHitData
                if (map.containsKey("hashString") && map.containsKey("hashName")) {
                    val hashData = map["hashString"]
                    val hashName = map["hashName"]
                    val hashGenerationUtils = HashGenerationUtils
                    val hashValue = hashGenerationUtils.generateHashFromSDK(hashData!!, permissionResponse.configSettings.get(0).paymentSalt)
                    if (!TextUtils.isEmpty(hashValue)) {
                        val dataMap = HashMap<String, String?>()
                        dataMap[hashName!!] = hashValue
                        hashGenerationListener.onHashGenerated(dataMap)
                    }
                }
            }

            override fun setWebViewProperties(webView: WebView, o: Any?) {
            }
        })
    }

    /**
     * Offers Paytm and PayUmoney with Paytm preselected. On OK, position 0 runs
     * API_GET_CHECKSUM_FOR_PAYTM and any other position runs launchPayUMoneyFlow; Cancel only
     * closes the dialog.
     */
    private fun choosePaymentMethod() {
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setTitle("Choose Payment Method")
        val items = arrayOf<CharSequence>("Paytm", "PayUmoney")
        alertDialog.setSingleChoiceItems(items, 0) { dialogInterface, pos ->
        }
        alertDialog.setPositiveButton("OK") { dialogInterface, pos ->
            val selectedPosition = (dialogInterface as AlertDialog).listView.checkedItemPosition
            if (selectedPosition == 0) {
                API_GET_CHECKSUM_FOR_PAYTM()
            } else {
                launchPayUMoneyFlow(finalPriceValue)
            }
        }
        alertDialog.setNegativeButton("Cancel", null)
        val alertDialog1 = alertDialog.create()
        alertDialog1.show()
    }

    /**
     * Builds the PayUmoney parameters, signs them locally and starts the PayUmoney screen. The
     * result comes back through onActivityResult.
     */
    private fun launchPayUMoneyFlow(amount: String) {
        permissionResponse = SharedPreference.getInstance().appPermissionHitData
        val payUmoneyConfig = PayUmoneyConfig.getInstance()
        //Use this to set your custom text on result screen button
        payUmoneyConfig.doneButtonText = "pay now"
        //Use this to set your custom title for the activity
        payUmoneyConfig.payUmoneyActivityTitle = getActivity()!!.resources.getString(R.string.app_name)
        payUmoneyConfig.disableExitConfirmation(false)
        val builder = PaymentParam.Builder()
        var amt = 0.0
        try {
            // An amount that fails to parse leaves amt at 0.0. A valid "499" is sent as "499.0",
            // and that same string goes into the hash.
            amt = amount.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val phone = SharedPreference.getInstance().loggedInUser.mobile
        var productName: String = singleStudy!!.basic.title
        productName = productName.replace("[^A-Za-z0-9]".toRegex(), "")
        val firstName = SharedPreference.getInstance().loggedInUser.name
        val email = SharedPreference.getInstance().loggedInUser.email
        // The transaction id is payYoumoneytxnId, so API_INITIALIZE_COURSE_PAYMENT must have
        // succeeded before this runs.
        val txnId = payYoumoneytxnId
        val merchantId = permissionResponse.configSettings.get(0).payment_merchant_id
        val key = permissionResponse.configSettings.get(0).paymentMerchantKey
        val surl = permissionResponse.configSettings.get(0).paymentSuccessUrl
        val furl = permissionResponse.configSettings.get(0).paymentFailUrl
        builder.setAmount(amt.toString())
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(surl)
                .setfUrl(furl)
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setUdf6("")
                .setUdf7("")
                .setUdf8("")
                .setUdf9("")
                .setUdf10("")
                .setIsDebug(false)
                .setKey(key)
                .setMerchantId(merchantId)
        try {
            mPaymentParams = builder.build()
            // The hash is set before startPayUMoneyFlow because it covers the parameters the
            // builder has just produced. Any exception from building, hashing or starting is shown
            // as a toast.
            mPaymentParams = calculateServerSideHashAndInitiatePayment1(mPaymentParams)
            PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams!!, getActivity(), R.style.AppTheme_default, true)
        } catch (e: Exception) {
            Toast.makeText(getActivity(), e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Joins key, txnid, amount, productInfo, firstName, email and udf1 to udf5 with "|", appends
     * six more pipes and the salt from config entry 0, and stores the SHA-512 hex from hashCal as
     * merchantHash. The field order is fixed, and a missing parameter is written as the text
     * "null". The argument is changed in place and then returned.
     */
    private fun calculateServerSideHashAndInitiatePayment1(paymentParam: PaymentParam?): PaymentParam {
        permissionResponse = SharedPreference.getInstance().appPermissionHitData
        val stringBuilder = StringBuilder()
        val params = paymentParam!!.params
        stringBuilder.append(params["key"] + "|")
        stringBuilder.append(params["txnid"] + "|")
        stringBuilder.append(params["amount"] + "|")
        stringBuilder.append(params["productInfo"] + "|")
        stringBuilder.append(params["firstName"] + "|")
        stringBuilder.append(params["email"] + "|")
        stringBuilder.append(params["udf1"] + "|")
        stringBuilder.append(params["udf2"] + "|")
        stringBuilder.append(params["udf3"] + "|")
        stringBuilder.append(params["udf4"] + "|")
        stringBuilder.append(params["udf5"] + "||||||")
        var hash = hashCal(stringBuilder.toString() +
                permissionResponse.configSettings.get(0).paymentSalt)
        paymentParam.merchantHash = hash
        return paymentParam
    }

    /**
     * Builds a form body such as "key=...&amount=...&txnid=...", drops the final "&", and starts
     * GetHashesFromServerTask. It returns the parameters at once, before the hash is known; the
     * task later writes the hash into mPaymentParams, not into this argument.
     */
    fun generateHashFromServer(paymentParam: PaymentParam?): PaymentParam {
        val params = paymentParam!!.params
        val stringBuilder = StringBuilder()
        stringBuilder.append(concatParams("key", params["key"]))
        stringBuilder.append(concatParams("amount", params["amount"]))
        stringBuilder.append(concatParams("txnid", params["txnid"]))
        stringBuilder.append(concatParams("email", params["email"]))
        stringBuilder.append(concatParams("productinfo", params["productInfo"]))
        stringBuilder.append(concatParams("firstname", params["firstName"]))
        stringBuilder.append(concatParams("udf1", params["udf1"]))
        stringBuilder.append(concatParams("udf2", params["udf2"]))
        stringBuilder.append(concatParams("udf3", params["udf3"]))
        stringBuilder.append(concatParams("udf4", params["udf4"]))
        stringBuilder.append(concatParams("udf5", params["udf5"]))
        val vars = if (stringBuilder.get(stringBuilder.length - 1) == '&') stringBuilder.substring(0, stringBuilder.length - 1) else stringBuilder.toString()
        GetHashesFromServerTask().execute(vars)
        return paymentParam
    }

    /**
     * Values are not URL-encoded, and a null value becomes the text "null". For example,
     * concatParams("udf1", null) gives "udf1=null&".
     */
    protected fun concatParams(key: String, value: String?): String {
        return "$key=$value&"
    }

    /**
     * Posts the form body on a background thread and shows a progress dialog while it runs.
     * onPostExecute runs on the main thread and is the only place that touches mPaymentParams.
     */
    private inner class GetHashesFromServerTask : AsyncTask<String?, String?, String>() {
        private lateinit var progressDialog: ProgressDialog
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog.setMessage("Please wait...")
            progressDialog.show()
        }

        override fun doInBackground(vararg postParams: String?): String {
            val merchantHash = ""
            try {
                val url = URL("https://payu.herokuapp.com/get_hash")
                val postParamsBuffer = postParams[0]!!.toByteArray(charset("UTF-8"))
                val httpURLConnection = url.openConnection() as HttpURLConnection
                httpURLConnection.requestMethod = "POST"
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // The Content-Length header uses the UTF-8 byte count rather than the character
                // count, so it matches what is written.
                httpURLConnection.setRequestProperty("Content-Length", postParamsBuffer.size.toString())
                httpURLConnection.doOutput = true
                val outputStream = httpURLConnection.outputStream
                outputStream.write(postParamsBuffer)
                val responseInputStream = httpURLConnection.inputStream
                val responseStringBuffer = StringBuffer()
                var byteContainer: Int
                val buffer = ByteArray(1024)
                // Reads the response 1024 bytes at a time, decoding each chunk and appending it
                // until read returns -1.
                while (responseInputStream.read(buffer).also { byteContainer = it } != -1) {
                    responseStringBuffer.append(String(buffer, 0, byteContainer))
                }
                val response = JSONObject(responseStringBuffer.toString())
                Log.e(TAG, "doInBackground: $response")
                // Returns the value stored under "payment_hash". If that key is absent, or one of
                // the caught exceptions occurs, the empty merchantHash is returned instead.
                val iterator = response.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    if (key == "payment_hash") {
                        return response.getString(key)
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
            return merchantHash
        }

        override fun onPostExecute(merchantHash: String) {
            super.onPostExecute(merchantHash)
            progressDialog.dismiss()

            // An empty hash only shows a toast, and mPaymentParams keeps the hash it already had.
            if (merchantHash.isEmpty() || merchantHash == "") {
                Toast.makeText(activity, "Could not generate hash", Toast.LENGTH_SHORT).show()
            } else {
                mPaymentParams!!.merchantHash = merchantHash
            }
        }
    }

    fun makePayUMoneyPayment() {
    }

    /**
     * Asks the server for a Paytm checksum over the merchant id, order id, customer id, amount and
     * fixed fields. makePaytmTransaction puts the same values in its order map and reads this
     * checksum back from SharedPreference, so the two lists must stay in step. Success is judged
     * by CHECKSUMHASH being present in the body, not by a status field.
     */
    private fun API_GET_CHECKSUM_FOR_PAYTM() {
        permissionResponse = SharedPreference.getInstance().appPermissionHitData
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            AppController.getRetrofitInstance().create(WebInterface::class.java).API_GET_CHECKSUM_FOR_PAYTM("SERVER", permissionResponse.configSettings.get(0).payment_merchant_id,
                    SharedPreference.getInstance().getString("pre_transaction_id"), "Retail", SharedPreference.getInstance().loggedInUser.id,
                    "WAP", finalPriceValue, "DEFAULT", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + SharedPreference.getInstance().getString("pre_transaction_id")).enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    hideProgress()
                    val gson = Gson()
                    if (response.body() != null) {
                        val jsonString = response.body()
                        try {
                            val data = JSONObject(jsonString.toString())
                            if (data.has("CHECKSUMHASH")) {
                                SharedPreference.getInstance().putString("checksumhash", data.getString("CHECKSUMHASH"))
                                makePaytmTransaction()
                            } else {
                                RetrofitResponse.GetApiData(activity, data.optString("auth_code"))
                                ErrorCallBack(data.getString("message"), "https://admin.learning-portal.example/Paytm/generateChecksum.php")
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reports the finished payment using the pre and post ids from SharedPreference, so every
     * caller stores post_transaction_id first. On a true status it sets is_payment_done and shows
     * a fixed welcome text for one specific app_id, or the server message otherwise. It then opens
     * CourseActivity on My Courses and finishes the host activity.
     */
    private fun API_COMPLETE_COURSE_PAYMENT() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            AppController.getRetrofitInstance().create(WebInterface::class.java).API_COMPLETE_COURSE_PAYMENT(SharedPreference.getInstance().loggedInUser.id, singleStudy!!.basic.id,
                    SharedPreference.getInstance().getString("pre_transaction_id"),
                    SharedPreference.getInstance().getString("post_transaction_id")).enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    hideProgress()
                    val gson = Gson()
                    if (response.body() != null) {
                        val jsonString = response.body()
                        try {
                            val data = JSONObject(jsonString.toString())
                            if (data.optString("status") == "true") {
                                SharedPreference.getInstance().putBoolean("is_payment_done", true)
                                if (SharedPreference.getInstance().getString("app_id") == "39") {
                                    Toast.makeText(activity, "Dear 2131886163 , Welcome to Sample Academy. Enjoy Learning. Payment Received.", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(activity, data.getString("message"), Toast.LENGTH_LONG).show()
                                }
                                val intent = Intent(activity, CourseActivity::class.java)
                                intent.putExtra("frag_type", "My Courses")
                                startActivity(intent)
                                activity.finish()
                            } else {
                                ErrorCallBack(data.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/Course/complete_course_transaction")
                                RetrofitResponse.GetApiData(activity, data.optString("auth_code"))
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sends the merchant id, the order id and "LIVE". The reply only hides the progress indicator
     * and is never read, so the purchase outcome rests on API_COMPLETE_COURSE_PAYMENT alone.
     */
    private fun API_FINAL_TRANSACTION_FOR_PAYTM() {
        permissionResponse = SharedPreference.getInstance().appPermissionHitData
        if (Helper.isNetworkConnected(activity)) {
            showProgress()
            AppController.getRetrofitInstance().create(WebInterface::class.java).API_FINAL_TRANSACTION_FOR_PAYTM(permissionResponse.configSettings.get(0).payment_merchant_id,
                    SharedPreference.getInstance().getString("pre_transaction_id"), "LIVE").enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    hideProgress()
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            hideProgress()
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Maps an endpoint tag back to the request that uses it. The tags are the same strings passed
     * to ErrorCallBack and showErrorLayoutForNoNav. Any other tag, including the refer-offer one,
     * does nothing.
     */
    fun retryApis(tag: String) {
        when (tag) {
            "https://admin.learning-portal.example/index.php/data_model/courses/course/apply_coupon_code" -> API_APPLY_COUPON_CODE()
            "https://admin.learning-portal.example/index.php/data_model/user/user_reward/get_user_rewards" -> API_GET_REWARD_POINTS()
            "https://admin.learning-portal.example/index.php/data_model/courses/Course/free_course_transaction" -> API_MAKE_FREE_COURSE_TRANSACTION()
            "https://admin.learning-portal.example/index.php/data_model/courses/Course/initialize_course_transaction" -> API_INITIALIZE_COURSE_PAYMENT()
            "https://admin.learning-portal.example/Paytm/generateChecksum.php" -> API_GET_CHECKSUM_FOR_PAYTM()
            "https://admin.learning-portal.example/index.php/data_model/courses/Course/complete_course_transaction" -> API_COMPLETE_COURSE_PAYMENT()
            "https://admin.learning-portal.example/Paytm/TxnStatus.php" -> API_FINAL_TRANSACTION_FOR_PAYTM()
            else -> {
            }
        }
    }

    /**
     * With true, it builds the coupon_applied label in black followed by " (CODE)  " in
     * colorPrimary, then lays a cross image over the last character, the second trailing space.
     * The "(" in this text is what the txtCoupon click handler checks for. With false, it hides
     * the view and resets it to the plain label.
     */
    private fun changeTextColor(couponApplied: Boolean) {
        if (couponApplied) {
            val couponStatusTextBuilder = SpannableStringBuilder()
            val couponStatusText = SpannableString(getString(R.string.coupon_applied))
            couponStatusText.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.black)), 0, couponStatusText.length, 0)
            couponStatusTextBuilder.append(couponStatusText)
            val couponCodeText = SpannableString(" ($couponCode)  ")
            couponCodeText.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.colorPrimary)), 0, couponCodeText.length, 0)
            couponStatusTextBuilder.append(couponCodeText)
            val imageSpan = ImageSpan(activity, R.drawable.black_cross, DynamicDrawableSpan.ALIGN_BASELINE)
            couponStatusTextBuilder.setSpan(imageSpan, couponStatusTextBuilder.length - 1, couponStatusTextBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            txtCoupon!!.setText(couponStatusTextBuilder, TextView.BufferType.SPANNABLE)
        } else {
            txtCoupon!!.visibility = View.GONE
            txtCoupon!!.text = getString(R.string.coupon_applied)
        }
    }

    /**
     * Reads the current grand total back from txtGrandTotalValue by removing the rs string and
     * trimming, so that text must hold only rs and an integer. As side effects it sets
     * discountedPrice and finalPriceValue, and it returns the new total as a string.
     */
    private fun getDiscountedValue(isFlat: Boolean, value: String): String {
        if (isFlat) {
            val grandtotal = String.format(txtGrandTotalValue!!.text.toString().replace(getString(R.string.rs), "").trim { it <= ' ' }).toInt()
            val discounValue = value.toInt()
            // Flat example: a total of 500 and a value of 100 give 400, with discountedPrice
            // "100". A value of 600 exceeds the total, so 0 is charged and discountedPrice becomes
            // "500", the whole total.
            var finalPayment = grandtotal - discounValue
            if (finalPayment == 0 || (discounValue > grandtotal)
            ) {
                finalPayment = 0
                finalPriceValue = finalPayment.toString()
                discountedPrice = grandtotal.toString()
                return finalPayment.toString()
            } else {
                discountedPrice = discounValue.toString()
                finalPriceValue = finalPayment.toString()
                return finalPayment.toString()
            }
        } else {
            val grandtotal = String.format(txtGrandTotalValue!!.text.toString().replace(getString(R.string.rs), "").trim { it <= ' ' }).toInt()
            val discounValue = value.toInt()
            val finalPayment = grandtotal - discounValue / 100
            if (finalPayment == 0 || finalPayment < 0) {
                discountedPrice = (grandtotal * discounValue / 100).toString()
                finalPriceValue = 0.toString()
                return "0"
            } else {
                // Percentage example: a total of 500 at 20 gives 500*20/100 = 100 off and 400 due.
                // Integer division truncates, so 499 at 15 gives 74 off and 425 due.
                val discountedAmount: Int = grandtotal * discounValue / 100
                val finalPaymentValue = grandtotal - discountedAmount
                discountedPrice = discountedAmount.toString()
                finalPriceValue = finalPaymentValue.toString()
                return finalPaymentValue.toString()
            }
        }
    }

    override fun onClick(value: View) {
        when (value.id) {
            // The coupon dialog opens only while something is still due. When finalPriceValue is
            // "0", a toast is shown instead.
            R.id.txtCouponStatus -> if (finalPriceValue != "0") {
                if (txtCouponStatus!!.visibility == View.VISIBLE) {
                    showCouponCodePopup()
                } else {
                    txtCoupon_Status!!.visibility = View.GONE
                    txtCouponStatus!!.visibility = View.VISIBLE
                    couponCode = ""
                }
            } else {
                Toast.makeText(activity, "Course have already at the lower Price", Toast.LENGTH_SHORT).show()
            }
            // Hides the coupon status row, clears the code and discount text, and rebuilds the
            // total through setGrandtotalValue.
            R.id.txtCoupon_Status -> if (txtCoupon_Status!!.visibility == View.VISIBLE) {
                txtCoupon_Status!!.visibility = View.GONE
                txtCouponStatus!!.visibility = View.VISIBLE
                couponCode = ""
                txtDiscountValue!!.text = ""
                setGrandtotalValue()
            }
            // The cancel and submit buttons belong to the dialog built by showCouponCodePopup,
            // which stores the Dialog and its view in these tags.
            R.id.btn_cancel -> (value.tag as Dialog).dismiss()
            R.id.btn_submit -> {
                val contentDialog = value.getTag(R.id.questions) as Dialog
                val bottomSheetView = value.getTag(R.id.optionsAns) as View
                // An empty field shows a prompt and keeps the dialog open. Otherwise the code is
                // stored before the request starts, and the dialog closes without waiting for the
                // reply.
                if (!TextUtils.isEmpty(bottomSheetView.findViewById<EditText>(R.id.writeCouponET).text.toString())) {
                    couponCode = bottomSheetView.findViewById<EditText>(R.id.writeCouponET).text.toString()
                    API_APPLY_COUPON_CODE()
                    contentDialog.dismiss()
                } else {
                    Helper.showToast(activity, "Enter coupon code to get Discount", 1)
                }
            }
            R.id.btn_proceed -> {
                // "0" means nothing is left to pay, so the free-course request runs instead of a
                // gateway.
                if (finalPriceValue != "0") {
                    API_INITIALIZE_COURSE_PAYMENT()
                } else {
                    API_MAKE_FREE_COURSE_TRANSACTION()
                }
            }
            // The button label switches between redeem and unredeem and chooses which branch runs,
            // so the label also stands for the redemption state.
            R.id.reddemCoinsBtn -> if (redeemCoins.text.toString().equals(getString(R.string.redeem), ignoreCase = true)) {
                if (finalPriceValue != "0") {
                    redeemResult = calculateRedeemCoinsValue()
                    // Index 1 of redeemResult is the amount. A value of "0" means there are no
                    // points or nothing to cover, and the coin row is hidden.
                    if (redeemResult.split(",".toRegex()).toTypedArray()[1] != "0") {
                        if (redeemResult.contains(",")) {
                            coinsRedeemTB!!.visibility = View.VISIBLE
                            coinRedeemTV!!.text = java.lang.String.format("%s (%s)", getString(R.string.coins_redeemed), redeemResult.split(",".toRegex()).toTypedArray()[0])
                            coinRedeemValue!!.text = java.lang.String.format("- %s %s", getString(R.string.rs), redeemResult.split(",".toRegex()).toTypedArray()[1])
                            // With "250,25" and a total of 100, finalPriceValue becomes 75,
                            // redeemPoints becomes "250", and the button switches to unredeem.
                            finalPriceValue = Integer.toString(finalPriceValue.toInt() - redeemResult.split(",".toRegex()).toTypedArray()[1].toInt())
                            txtGrandTotalValue!!.text = String.format("%s %s", getString(R.string.rs), finalPriceValue)
                            redeemPoints = redeemResult.split(",".toRegex()).toTypedArray()[0]
                            redeemCoins.setText(R.string.unredeem)
                        }
                    } else {
                        coinsRedeemTB!!.visibility = View.GONE
                        Toast.makeText(activity, getString(R.string.you_do_not_have_enough_point), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.course_have_already_at_low_price), Toast.LENGTH_SHORT).show()
                }
            } else {
                // Undoes a redemption: it adds the amount part of redeemResult back to
                // finalPriceValue (for example 75 + 25 = 100), restores the full points text and
                // relabels the button.
                coinsRedeemTB!!.visibility = View.GONE
                Log.e(TAG, finalPriceValue)
                Log.e(TAG, redeemResult.split(",".toRegex()).toTypedArray()[1])
                redeemCoins.setText(R.string.redeem)
                coinsTextTV!!.text = String.format("You currently have %s points\n(%s points = 1 %s)", rewardPoints!!.reward_points, rewardPoints!!.conversion_rate, getString(R.string.rs))
                finalPriceValue = Integer.toString(finalPriceValue.toInt() + redeemResult.split(",".toRegex()).toTypedArray()[1].toInt())
                txtGrandTotalValue!!.text = String.format("%s %s", getString(R.string.rs), finalPriceValue)
            }
            R.id.txtCoupon -> {
                // Acts only while the applied-coupon text from changeTextColor(true) is showing,
                // which it detects by the "(" in that text.
                if (txtCoupon!!.text.toString().contains("(")) {
                    changeTextColor(false)
                    txtCouponStatus!!.visibility = View.VISIBLE
                    couponCode = ""
                    txtDiscountValue!!.text = ""
                    txtCouponStatus!!.text = getString(R.string.have_a_coupon)
                    setGrandtotalValue()
                }
            }
        }
    }

    /**
     * With no coin redemption value on screen, the total returns to course_sp. Otherwise it is the
     * price row minus coinsValues, for example 100 - 25 = 75. Referral deductions are not
     * reapplied here.
     */
    private fun setGrandtotalValue() {
        if (TextUtils.isEmpty(coinRedeemValue!!.text)) {
            finalPriceValue = singleStudy!!.basic.course_sp
            txtGrandTotalValue!!.text = String.format("%s %s", getString(R.string.rs), singleStudy!!.basic.course_sp)
        } else {
            finalPriceValue = Integer.toString(txtPriceValue!!.text.toString().replace(getString(R.string.rs), "").trim { it <= ' ' }.toInt() - coinsValues)
            txtGrandTotalValue!!.text = String.format("%s %s", getString(R.string.rs), txtPriceValue!!.text.toString().replace(getString(R.string.rs), "").trim { it <= ' ' }.toInt() - coinsValues)
        }
    }

    /**
     * Returns "points,amount" and updates coinsTextTV with the points left. Example: 250 points at
     * rate 10 against a price of 100 gives "250,25" and leaves 0 points.
     */
    private fun calculateRedeemCoinsValue(): String {
        // With rewardPoints not yet loaded, it returns "0,0" without touching the text, so onClick
        // reports that there are not enough points.
        if (rewardPoints == null) return "0,0"
        val conversionRate = rewardPoints!!.conversion_rate.toInt()
        val rewardPoint = if (rewardPoints != null && !rewardPoints!!.reward_points.isEmpty()) rewardPoints!!.reward_points.toInt() else 0
        val finalReward: Int
        var coinredeemed: Int
        if (rewardPoint > 0) {
            // The amount is points divided by rate, truncated, so 255 points at rate 10 give 25.
            coinredeemed = rewardPoint / conversionRate
            // When the points cover more than the price, only the price is redeemed. For example,
            // a price of 20 with 250 points at rate 10 spends 200 points and leaves 50.
            if (coinredeemed > finalPriceValue.toInt()) {
                // redeem only as many coins as the current price allows
                coinredeemed = finalPriceValue.toInt()
                finalReward = finalPriceValue.toInt() * conversionRate
            } else {
                coinsValues = coinredeemed
                // Otherwise whole multiples of the rate are spent. For example, 255 points at rate
                // 10 spend 250 and keep 5, and coinsValues records 25.
                finalReward = rewardPoint - rewardPoint % conversionRate
            }
        } else {
            coinredeemed = 0
            finalReward = 0
        }
        coinsTextTV!!.text = String.format("You currently have %s points\n(%s points = 1 %s)", rewardPoint - finalReward, rewardPoints!!.conversion_rate, getString(R.string.rs))
        return "$finalReward,$coinredeemed"
    }

    /**
     * Inflates dialog_coupon into a transparent dialog with no title that closes on an outside
     * touch. The apply button carries the Dialog under R.id.questions and the dialog view under
     * R.id.optionsAns, and the cancel button carries the Dialog as its plain tag, so onClick can
     * read them back.
     */
    private fun showCouponCodePopup() {
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentDialogView = inflater.inflate(R.layout.dialog_coupon, null, false)
        var writeCouponET: EditText
        var applyBtn: Button
        var cancelBtn: Button
        val contentDialog = Dialog(activity!!)
        contentDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        contentDialog!!.setCanceledOnTouchOutside(true)
        contentDialog!!.setContentView(contentDialogView)
        contentDialog!!.show()
        writeCouponET = contentDialogView.findViewById(R.id.writeCouponET)
        applyBtn = contentDialogView.findViewById(R.id.btn_submit)
        cancelBtn = contentDialogView.findViewById(R.id.btn_cancel)
        // Padding values are raw pixels, not dp.
        writeCouponET.setPadding(10, 0, 0, 30)
        applyBtn.setTag(R.id.questions, contentDialog)
        applyBtn.setTag(R.id.optionsAns, contentDialogView)
        cancelBtn.setTag(contentDialog)
        applyBtn.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
    }

    private fun makePaytmTransaction() {
        val paytmPGService = PaytmPGService.getProductionService()
        permissionResponse = SharedPreference.getInstance().appPermissionHitData

        // The LinkedHashMap keeps the insertion order of the order fields, and the values mirror
        // those sent to API_GET_CHECKSUM_FOR_PAYTM.
        val paramMap = LinkedHashMap<String, String?>()
        paramMap["MID"] = permissionResponse.configSettings.get(0).payment_merchant_id
        paramMap["ORDER_ID"] = SharedPreference.getInstance().getString("pre_transaction_id")
        paramMap["CUST_ID"] = SharedPreference.getInstance().loggedInUser.id
        paramMap["INDUSTRY_TYPE_ID"] = "Retail"
        paramMap["CHANNEL_ID"] = "WAP"
        paramMap["TXN_AMOUNT"] = finalPriceValue
        paramMap["WEBSITE"] = "DEFAULT"
        paramMap["CALLBACK_URL"] = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + SharedPreference.getInstance().getString("pre_transaction_id") //CALL BACK URL
        paramMap["CHECKSUMHASH"] = SharedPreference.getInstance().getString("checksumhash") //CHECKSUM HASH
        val order = PaytmOrder(paramMap)

        // The production service is initialized with the order before the transaction starts;
        // startPaymentTransaction depends on that order being set.
        paytmPGService.initialize(order, null)
        paytmPGService.startPaymentTransaction(activity, true, true, object : PaytmPaymentTransactionCallback {
            override fun someUIErrorOccurred(errorMessage: String) {
                Log.e("SOMEUI ERROR", errorMessage)
            }

            override fun onTransactionResponse(inResponse: Bundle) {
                Log.d("LOG", "Payment Transaction : $inResponse")
                // TXN_SUCCESS stores TXNID as post_transaction_id, then sends the Paytm status
                // request and the completion request without waiting between them. TXN_FAILURE
                // shows RESPMSG, and any other status is ignored.
                when (inResponse.getString("STATUS")!!) {
                    "TXN_SUCCESS" -> {
                        SharedPreference.getInstance().putString("post_transaction_id", inResponse.getString("TXNID"))
                        API_FINAL_TRANSACTION_FOR_PAYTM()
                        API_COMPLETE_COURSE_PAYMENT()
                    }
                    "TXN_FAILURE" -> Toast.makeText(activity, inResponse.getString("RESPMSG"), Toast.LENGTH_SHORT).show()
                    //here we get failure response like card declined , txn got failed
                }
            }

            override fun networkNotAvailable() {}
            override fun clientAuthenticationFailed(inErrorMessage: String) {
                Log.e("clientAuthentication", inErrorMessage)
            }

            override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                Log.e("onErrorLoadingWebPage", inErrorMessage + iniErrorCode)
            }

            override fun onBackPressedCancelTransaction() {}
            // A cancelled transaction only shows a toast. No server request is made, so the
            // pre-transaction stays as the server left it.
            override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                Log.d("LOG", "Payment Transaction Failed $inErrorMessage")
                Toast.makeText(activity, "Payment Transaction Failed", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * The three checks run in order and each can fire, so a coupon error whose message matches one
     * of the two error strings shows both the toast and the error layout. Message comparisons
     * ignore case.
     */
    fun ErrorCallBack(msg: String, url: String) {
        if (url == "https://admin.learning-portal.example/index.php/data_model/courses/course/apply_coupon_code") {
            txtCoupon!!.visibility = View.GONE
            Helper.showToast(activity, msg, 1)
        }
        if (msg.equals(resources.getString(R.string.internet_error_message), ignoreCase = true)) {
            Helper.showErrorLayoutForNoNav(url, activity, 1, 1)
        }
        if (msg.equals(resources.getString(R.string.exception_api_error_message), ignoreCase = true)) {
            Helper.showErrorLayoutForNoNav(url, activity, 1, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
                "MainActivity",
                "request code $requestCode resultcode $resultCode"
        )
        // Handles only the PayUmoney request code with RESULT_OK and non-null data. A SUCCESSFUL
        // status stores payYoumoneytxnId as post_transaction_id, so the pre and post ids are equal
        // on this path, and then completes the purchase. Other results are only logged.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            val transactionResponse = data.getParcelableExtra<TransactionResponse>(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE)
            val resultModel = data.getParcelableExtra<ResultModel>("result")
            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.payuResponse != null) {
                if (transactionResponse.transactionStatus == TransactionResponse.TransactionStatus.SUCCESSFUL) {
                    SharedPreference.getInstance().putString("post_transaction_id", payYoumoneytxnId)
                    API_COMPLETE_COURSE_PAYMENT()
                }

                // Response from Payumoney
                val payuResponse = transactionResponse.payuResponse

                // Response from SURl and FURL
                val merchantResponse = transactionResponse.transactionDetails
            } else if (resultModel != null && resultModel.error != null) {
                Log.d(TAG, "Error response : " + resultModel.error.transactionResponse)
            } else {
                Log.d(TAG, "Both objects are null!")
            }
        }
    }

    companion object {
        private const val TAG = "CourseInvoice"

        /**
         * Puts only course_des in the arguments. onViewCreated needs single_study, which only the
         * other overload supplies.
         */
        @JvmStatic
        fun newInstance(des: SingleCourseData?): CourseInvoice {
            val fragment = CourseInvoice()
            val bundle = Bundle()
            bundle.putSerializable("course_des", des)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Puts only single_study, which is enough for onViewCreated and setCourseData. course
         * stays null, and calculateGSTValue dereferences it with !!.
         */
        @JvmStatic
        fun newInstance(des: SinglestudyModel?): CourseInvoice {
            val fragment = CourseInvoice()
            val bundle = Bundle()
            bundle.putSerializable("single_study", des)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Returns the SHA-512 digest of the UTF-8 bytes as lowercase hex. Each byte is masked to
         * 0-255 and padded to two digits, so the byte 0x0a becomes "0a" and a digest is 128
         * characters. If SHA-512 is unavailable, the exception is swallowed and "" is returned.
         */
        @JvmStatic
        fun hashCal(txtInput: String): String {
            val sb = StringBuilder()
            val bytes = txtInput.toByteArray()
            val md: MessageDigest
            try {
                md = MessageDigest.getInstance("SHA-512")
                md.reset()
                md.update(bytes)
                val mdbytes = md.digest()
                for (aMdbyte in mdbytes) {
                    val hex = Integer.toHexString(0xff and aMdbyte.toInt())
                    if (hex.length == 1) sb.append("0")
                    sb.append(hex)
                }
            } catch (e: NoSuchAlgorithmException) {
            }
            return sb.toString()
        }

        /**
         * Uses the system display density, not a particular window's density, and truncates
         * fractions, so 10 dp at density 1.5 gives 15 px.
         */
        @JvmStatic
        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }
    }
}
