/*
 * Shows one cart article as a dialog (title, description and article number) and lets the user
 * open a detail window or choose an amount and add the article to the cart. The caller sets the
 * cart data, article number, handler, detail URI and detail flag before the view is created.
 * onCreate restores all of these except the handler from saved state, and onSaveInstanceState
 * writes them back. onCreateView picks the layout, fills the views and wires the buttons. Adding
 * builds a CartItem in openAmount, edits its amount in an AlertDialog and hands it to the
 * handler's updateOrPersistCartItem.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import de.syritia.blaetterkatalog.xcore.android.R
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler

/**
 * Dialog for one article, or for two article numbers when the cart data carries an art_nr2 entry;
 * the second number is then chosen in a spinner.
 */
class CartDialogFragment : Add2CartWindow() {
    private var txtTitle: TextView? = null
    private var txtDescription: TextView? = null
    private var spinner: Spinner? = null
    private var articleNumber: String? = null
    private var isMenuAdd2CartDetailEnabled: Boolean = false
    /**
     * Starts empty, which keeps the detail button hidden until a non-empty URI is set.
     */
    private var cartDetailUri: String? = ""
    /**
     * Amount for the main article: 1 unless art_amount is set in onCreateView, and overwritten by
     * the plus and minus buttons of the amount dialog.
     */
    internal var amount = 1
    internal var price: String? = null
    /**
     * Keys are the XML_TAG_* constants; a missing key hides the matching view or falls back to a
     * default.
     */
    private var cartData: HashMap<String, String> = HashMap()
    private var cartHandler: CartHandler? = null

    /**
     * The variant layout is chosen exactly when a second article number exists, the same test that
     * later decides between spinner and plain text.
     */
    private fun inflateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return if (cartData.containsKey(XML_TAG_ART_NR2)) {
            inflater.inflate(R.layout.cart_dialog_variant, container, false)
        } else {
            inflater.inflate(R.layout.cart_dialog, container, false)
        }
    }

    private fun initSpinner() {
        // Two entries in fixed order, the main article number first and art_nr2 second, so the
        // spinner starts on the main article.
        val adapter = ArrayAdapter(
            context!!,
            R.layout.spinner_dropdown_item,
            arrayOf(
                articleNumber,
                cartData[XML_TAG_ART_NR2]
            )
        )
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner?.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflateContainer = inflateView(inflater, container)

        this.txtTitle = inflateContainer.findViewById(R.id.cart_dialog_title)
        this.txtDescription = inflateContainer.findViewById(R.id.cart_dialog_description)
        this.spinner = inflateContainer.findViewById(R.id.cart_dialog_article_number_spinner)
        val divider = inflateContainer.findViewById<View>(R.id.cart_dialog_divider)
        val txtArticleNumber = inflateContainer.findViewById<TextView>(R.id.cart_dialog_article_number)
        val btnCancel = inflateContainer.findViewById<Button>(R.id.cart_dialog_button_cancel)
        val btnDetail = inflateContainer.findViewById<Button>(R.id.cart_dialog_button_detail)
        val btnAddToCart = inflateContainer.findViewById<Button>(R.id.cart_dialog_button_cart)
        // Needs txtTitle and txtDescription assigned above, since it dereferences them with !!.
        determineWhichItemsToShow(divider, btnDetail)

        if (cartData[XML_TAG_AMOUNT] != null) {
            this.amount = cartData[XML_TAG_AMOUNT]!!.toInt()
        }

        this.price = cartData[XML_TAG_PRICE]

        if (cartData[XML_TAG_ART_NR2] != null) {
            initSpinner()
        } else {
            txtArticleNumber.text = articleNumber
        }

        addListener(btnDetail, btnAddToCart, btnCancel)

        return inflateContainer
    }

    private fun addListener(
        btnDetail: Button,
        btnAddToCart: Button,
        btnCancel: Button
    ) {
        // Each click builds the URL from the current choice, so a changed spinner selection is
        // used without reopening.
        btnDetail.setOnClickListener {
            val dialog: Add2CartDetailWindow = getAdd2CartDetailWindow()
            val url: String
            // The detail URI holds an "[art_nr]" placeholder for the chosen article number
            if (cartData[XML_TAG_ART_NR2] != null) {
                url = cartDetailUri!!.replace("[art_nr]", spinner?.selectedItem.toString())
            } else {
                url = cartDetailUri!!.replace("[art_nr]", articleNumber!!)
            }

            dialog.setAdd2CartUrl(url)
            dialog.show(parentFragmentManager, "ADD2CART_DETAIL_WINDOW")
        }

        btnAddToCart.setOnClickListener { openAmount() }

        btnCancel.setOnClickListener { this.dismiss() }
    }

    /**
     * The title and its divider are hidden together; the detail button shows only when the flag is
     * true and the URI is non-empty, e.g. flag true with URI "" still hides it.
     */
    private fun determineWhichItemsToShow(divider: View, btnDetail: Button) {
        if (cartData[XML_TAG_TITLE] == null) {
            txtTitle!!.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            txtTitle!!.text = cartData[XML_TAG_TITLE]
        }

        if (cartData[XML_TAG_DESCRIPTION] == null) {
            txtDescription!!.visibility = View.GONE
        } else {
            txtDescription!!.text = cartData[XML_TAG_DESCRIPTION]
        }

        if (!isMenuAdd2CartDetailEnabled || cartDetailUri!!.isEmpty()) {
            btnDetail.visibility = View.GONE
        }
    }

    /**
     * Sets the amount for the chosen number: the main article keeps this.amount, the second uses
     * art_amount2 or else 1. Example: main "A", art_nr2 "B", art_amount2 "3"; choosing B gives
     * amount 3, choosing A gives this.amount.
     */
    private fun getInfoFromSpinner(item: CartItem) {
        item.articleNumber = spinner?.selectedItem.toString()

        when {
            item.articleNumber.equals(articleNumber) -> item.amount = this.amount

            cartData[XML_TAG_AMOUNT2] != null -> item.amount = cartData[XML_TAG_AMOUNT2]!!.toInt()

            else -> item.amount = 1
        }
    }

    private fun openAmount() {
        val cartItem = CartItem()
        // Title and description come from the text views, not from cartData.
        cartItem.title = txtTitle!!.text.toString()
        cartItem.description = txtDescription!!.text.toString()

        if (cartData[XML_TAG_ART_NR2] != null) {
            getInfoFromSpinner(cartItem)
        } else {
            cartItem.articleNumber = articleNumber
            cartItem.amount = this.amount
        }
        // A missing price becomes an empty string, so the item never holds null here.
        cartItem.price = this.price ?: ""

        openAmountDialog(cartItem)
    }

    private fun openAmountDialog(item: CartItem) {
        // Runs only while the fragment has an activity; otherwise nothing is shown.
        this.activity?.runOnUiThread {
            val inflater = LayoutInflater.from(this.activity)
            val amountDialog = inflater.inflate(R.layout.add_2_cart_amount_dialog, null)
            val txtTitle = amountDialog.findViewById<TextView>(R.id.add_2_cart_amount_title)
            val txtAmount: EditText = amountDialog.findViewById(R.id.add_2_cart_amount_field)
            val btnMinus = amountDialog.findViewById<Button>(R.id.add_2_cart_amount_button_minus)
            val btnPlus = amountDialog.findViewById<Button>(R.id.add_2_cart_amount_button_plus)
            txtAmount.setText(item.amount.toString())
            txtTitle.text = item.articleNumber
            // The field holds the amount, at least 1: the buttons count on from what it shows and
            // Add stores it.
            fun shown() = maxOf(1, txtAmount.text.toString().trim().toIntOrNull() ?: 1)

            // Counts down from the shown value with a floor of 1: "1" stays 1, and unreadable text
            // counts as 1, so it also gives 1.
            btnMinus.setOnClickListener {
                amount = maxOf(1, shown() - 1)
                txtAmount.setText(amount.toString())
            }

            // Counts up from the shown value: "4" gives 5 and unreadable text gives 2. Both
            // buttons also update the fragment's amount field.
            btnPlus.setOnClickListener {
                amount = shown() + 1
                txtAmount.setText(amount.toString())
            }

            val padding = activity!!.resources.getDimensionPixelSize(R.dimen.padding_dialog)

            val builder = AlertDialog.Builder(this.activity!!)
            // Reads the field again so typed input counts: " 5 " stores 5 and "0" stores 1. The
            // item is handed to the handler, a toast with the handler's label is shown, and this
            // fragment is dismissed.
            builder.setPositiveButton(cartHandler?.labelAdd, DialogInterface.OnClickListener { _, _ ->
                item.amount = shown()
                cartHandler?.updateOrPersistCartItem(item)
                Toast.makeText(context, cartHandler?.labelAddToCart, Toast.LENGTH_LONG).show()
                dismiss()
            })
            // Cancel closes the amount dialog and dismisses this fragment as well.
            builder.setNegativeButton(cartHandler?.labelCancel, DialogInterface.OnClickListener { _, _ -> dismiss() })
            val dialog = builder.create()
            // Uses the dimension as left and right padding, with no top or bottom padding.
            dialog?.setView(amountDialog, padding, 0, padding, 0)
            dialog?.show()
        }
    }

    override fun setCartData(cartData: HashMap<String, String>) {
        this.cartData = cartData
    }

    override fun setArticleNumber(articleNumber: String) {
        this.articleNumber = articleNumber
    }

    override fun setCartHandler(cartHandler: CartHandler) {
        this.cartHandler = cartHandler
    }

    /**
     * Restores each value only if its key was saved; the cart handler is not in the bundle and
     * stays null until set again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CART_DATA)) {
                // The saved value is the map written in onSaveInstanceState, so the cast matches
                // it.
                val data = savedInstanceState.getSerializable(CART_DATA) as HashMap<String, String>
                setCartData(data)
            }
            if (savedInstanceState.containsKey(ARTICLE_NUMBER)) {
                this.articleNumber = savedInstanceState.getString(ARTICLE_NUMBER)
            }
            if (savedInstanceState.containsKey(CART_DETAIL_URI)) {
                this.cartDetailUri = savedInstanceState.getString(CART_DETAIL_URI)
            }
            if (savedInstanceState.containsKey(IS_MENU_ADD2CART_DETAIL_ENABLED)) {
                val isEnable = savedInstanceState.getBoolean(IS_MENU_ADD2CART_DETAIL_ENABLED)
                this.isMenuAdd2CartDetailEnabled = isEnable
            }
        }
    }

    /**
     * Stores the same four values that onCreate reads back, under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(CART_DATA, cartData)
        outState.putString(ARTICLE_NUMBER, articleNumber)
        outState.putString(CART_DETAIL_URI, cartDetailUri)
        outState.putBoolean(IS_MENU_ADD2CART_DETAIL_ENABLED, isMenuAdd2CartDetailEnabled)
    }

    override fun setCartDetailUri(cartDetailUri: String) {
        this.cartDetailUri = cartDetailUri
    }

    override fun setMenuAdd2CartDetailEnabled(isMenuAdd2CartDetailEnabled: Boolean) {
        this.isMenuAdd2CartDetailEnabled = isMenuAdd2CartDetailEnabled
    }

    /**
     * A new window per click, so each detail view gets its own URL.
     */
    private fun getAdd2CartDetailWindow(): Add2CartDetailWindow {
        return Add2CartDetailWindow()
    }

    /**
     * The first six keys look up values in cartData; the last four are bundle keys for saved
     * instance state.
     */
    companion object {
        private const val XML_TAG_TITLE = "title"
        private const val XML_TAG_DESCRIPTION = "name"
        private const val XML_TAG_ART_NR2 = "art_nr2"
        private const val XML_TAG_AMOUNT = "art_amount"
        private const val XML_TAG_AMOUNT2 = "art_amount2"
        private const val XML_TAG_PRICE = "price"
        private const val CART_DATA = "CART_DATA"
        private const val ARTICLE_NUMBER = "ARTICLE_NUMBER"
        private const val CART_DETAIL_URI = "CART_DETAIL_URI"
        private const val IS_MENU_ADD2CART_DETAIL_ENABLED = "IS_MENU_ADD2CART_DETAIL_ENABLED"
    }
}
