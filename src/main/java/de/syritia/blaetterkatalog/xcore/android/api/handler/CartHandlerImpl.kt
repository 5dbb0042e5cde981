/*
 * Keeps a shopping cart in SharedPreferences as one delimited string, parsing it into fresh
 * CartItem objects on every read and rewriting it on changes. Every write ends in
 * updateOrPersistCartItem, which either merges the item into a stored entry with the same article
 * number (through updateAmount and updateItemFromCart) or appends a new record and reports the new
 * count to the badge listener. updateItemFromCart and removeItemFromCart take a snapshot, clear
 * the stored string and re-add the entries one by one through that same method. The class also
 * builds the customer form list once at construction, builds a checkout URL from add2CartTarget,
 * and opens the add-to-cart dialog. The URL and dialog paths do nothing useful until
 * setAdd2CartTarget and setFragmentManagerProvider have been called.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import de.syritia.blaetterkatalog.xcore.android.R
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator
import de.syritia.blaetterkatalog.xcore.android.ui.cart.Add2CartWindow
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartDialogFragment
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem.Type.EMAIL
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem.Type.HEADER
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem.Type.NUMBER_ONLY
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem.Type.PHONE
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem.Type.SELECTION
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFormItem.Type.STRING
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartItem
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartValidatorUtil
import de.syritia.blaetterkatalog.xcore.android.util.MapHelper
import de.syritia.blaetterkatalog.xcore.binding.StringMap

import okhttp3.HttpUrl

/**
 * Both constructor collaborators may be null. A null translator makes every label getter return an
 * empty string. xCoreAppSettings is dereferenced with !! in handleAdd2Cart.
 */
class CartHandlerImpl(
    private val context: Context,
    private val xCoreAppSettings: XCoreAppSettings?,
    private val xCoreTranslator: XCoreTranslator?
) : CartHandler {

    /**
     * Filled once from init. getFormEntries hands out this same mutable list, so callers change
     * its entries in place, and a further addFormEntries call appends a second full set.
     */
    private val formEntries = ArrayList<CartFormItem>()

    override fun getFormEntries(): ArrayList<CartFormItem> = formEntries

    /**
     * While this is null, handleAdd2Cart builds no dialog.
     */
    private var fragmentManagerProvider: CartHandler.FragmentManagerProvider? = null

    /**
     * Base URL for getCartUrl. While it is null, that method shows an error toast and returns an
     * empty string.
     */
    private var add2CartTarget: String? = null

    private var cartClickedHandler: CartHandler.CartClickedHandler? = null

    /**
     * Called only on the append path of updateOrPersistCartItem, never when an amount is merged.
     */
    private var updateCartBadgeListener: CartFragment.OnCartBadgeUpdateListener? = null

    /**
     * Loaded lazily by initSharedPreferences. Each method that dereferences it with !! initializes
     * it first, either directly or through getCartItems.
     */
    private var sharedPreferences: SharedPreferences? = null

    init {
        addFormEntries()
    }

    /**
     * Twenty items with distinct article numbers, so each one is appended rather than merged.
     * cartItem2 has empty title, description and price, so it is stored as ";;ABC123;2;" and read
     * back with four fields and no price.
     */
    private fun addTestCartItems() {
        val cartItem1 = CartItem()
        cartItem1.index = 0
        cartItem1.price = "44,20 €"
        cartItem1.amount = 5
        cartItem1.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem1.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem1.articleNumber = "1324"

        val cartItem2 = CartItem()
        cartItem2.index = 1
        cartItem2.price = ""
        cartItem2.amount = 2
        cartItem2.title = ""
        cartItem2.description = ""
        cartItem2.articleNumber = "ABC123"

        val cartItem3 = CartItem()
        cartItem3.index = 2
        cartItem3.price = "1777,50 €"
        cartItem3.amount = 225
        cartItem3.title = ""
        cartItem3.description = "awesome desc"
        cartItem3.articleNumber = "NR5"

        val cartItem4 = CartItem()
        cartItem4.index = 3
        cartItem4.price = "0,50 €"
        cartItem4.amount = 17
        cartItem4.title = "title title"
        cartItem4.description = ""
        cartItem4.articleNumber = "a b c d e"

        val cartItem05 = CartItem()
        cartItem05.index = 4
        cartItem05.price = "44,20 €"
        cartItem05.amount = 5
        cartItem05.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem05.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem05.articleNumber = "13245"

        val cartItem06 = CartItem()
        cartItem06.index = 5
        cartItem06.price = "44,20 €"
        cartItem06.amount = 5
        cartItem06.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem06.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem06.articleNumber = "13246"

        val cartItem07 = CartItem()
        cartItem07.index = 6
        cartItem07.price = "44,20 €"
        cartItem07.amount = 5
        cartItem07.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem07.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem07.articleNumber = "13247"

        val cartItem08 = CartItem()
        cartItem08.index = 7
        cartItem08.price = "44,20 €"
        cartItem08.amount = 5
        cartItem08.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem08.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem08.articleNumber = "13248"

        val cartItem09 = CartItem()
        cartItem09.index = 8
        cartItem09.price = "44,20 €"
        cartItem09.amount = 5
        cartItem09.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem09.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem09.articleNumber = "13249"

        val cartItem010 = CartItem()
        cartItem010.index = 9
        cartItem010.price = "44,20 €"
        cartItem010.amount = 5
        cartItem010.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem010.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem010.articleNumber = "132410"

        val cartItem011 = CartItem()
        cartItem011.index = 10
        cartItem011.price = "44,20 €"
        cartItem011.amount = 5
        cartItem011.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem011.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem011.articleNumber = "132411"

        val cartItem012 = CartItem()
        cartItem012.index = 11
        cartItem012.price = "44,20 €"
        cartItem012.amount = 5
        cartItem012.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem012.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem012.articleNumber = "132412"

        val cartItem013 = CartItem()
        cartItem013.index = 12
        cartItem013.price = "44,20 €"
        cartItem013.amount = 5
        cartItem013.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem013.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem013.articleNumber = "1324121"

        val cartItem014 = CartItem()
        cartItem014.index = 13
        cartItem014.price = "44,20 €"
        cartItem014.amount = 5
        cartItem014.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem014.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem014.articleNumber = "1324122"

        val cartItem015 = CartItem()
        cartItem015.index = 14
        cartItem015.price = "44,20 €"
        cartItem015.amount = 5
        cartItem015.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem015.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem015.articleNumber = "1324123"

        val cartItem016 = CartItem()
        cartItem016.index = 15
        cartItem016.price = "44,20 €"
        cartItem016.amount = 5
        cartItem016.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem016.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem016.articleNumber = "1324124"

        val cartItem017 = CartItem()
        cartItem017.index = 16
        cartItem017.price = "44,20 €"
        cartItem017.amount = 5
        cartItem017.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem017.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem017.articleNumber = "1324125"

        val cartItem018 = CartItem()
        cartItem018.index = 17
        cartItem018.price = "44,20 €"
        cartItem018.amount = 5
        cartItem018.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem018.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem018.articleNumber = "1324126"

        val cartItem019 = CartItem()
        cartItem019.index = 18
        cartItem019.price = "44,20 €"
        cartItem019.amount = 5
        cartItem019.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem019.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem019.articleNumber = "1324127"

        val cartItem020 = CartItem()
        cartItem020.index = 19
        cartItem020.price = "44,20 €"
        cartItem020.amount = 5
        cartItem020.title = "Titel 1-zeilig, ausgepunktet wenn zu lang"
        cartItem020.description = "Beschreibungstext, feste Breite. Mehrzeilig, falls nötig"
        cartItem020.articleNumber = "1324128"

        updateOrPersistCartItem(cartItem1)
        updateOrPersistCartItem(cartItem2)
        updateOrPersistCartItem(cartItem3)
        updateOrPersistCartItem(cartItem4)
        updateOrPersistCartItem(cartItem05)
        updateOrPersistCartItem(cartItem06)
        updateOrPersistCartItem(cartItem07)
        updateOrPersistCartItem(cartItem08)
        updateOrPersistCartItem(cartItem09)
        updateOrPersistCartItem(cartItem010)
        updateOrPersistCartItem(cartItem011)
        updateOrPersistCartItem(cartItem012)
        updateOrPersistCartItem(cartItem013)
        updateOrPersistCartItem(cartItem014)
        updateOrPersistCartItem(cartItem015)
        updateOrPersistCartItem(cartItem016)
        updateOrPersistCartItem(cartItem017)
        updateOrPersistCartItem(cartItem018)
        updateOrPersistCartItem(cartItem019)
        updateOrPersistCartItem(cartItem020)
    }

    /**
     * Builds the URL form, in which item and property delimiters are swapped relative to storage.
     * Items A×2 and B×5 give "A|2;B|5", and an empty list gives "".
     */
    private fun createCartString(list: ArrayList<CartItem>): String {
        val callItems = StringBuilder()
        for (cartItem: CartItem in list) {
            // The separator goes in only after the first item, so the result has no leading or
            // trailing ";".
            if (callItems.toString().isNotEmpty()) callItems.append(CART_STRING_ITEM_DELIMITER)
            callItems.append(cartItem.articleNumber)
            callItems.append(CART_STRING_PROPERTY_DELIMITER)
            callItems.append(cartItem.amount)
        }
        return callItems.toString()
    }

    /**
     * Joins the values of all non-header entries in list order, each followed by ",", then cuts
     * the last character. At least one non-header entry is needed, because otherwise substring
     * receives an end index of -1 and throws.
     */
    private fun createPersonString(list: ArrayList<CartFormItem>): String {
        val personString = StringBuilder()
        for (cartFormItem: CartFormItem in list) {
            if (cartFormItem.type !== HEADER) {
                personString.append(cartFormItem.value)
                personString.append(PERSON_STRING_PROPERTY_DELIMITER)
            }
        }
        return personString.toString().substring(0, personString.toString().length - 1)
    }

    /**
     * A new dialog object is created on each call, so each handleAdd2Cart shows a fresh window.
     */
    private fun getAdd2CartWindow(): Add2CartWindow {
        return CartDialogFragment()
    }

    private fun initSharedPreferences() {
        // The same private preferences file is used for all cart reads and writes, and it is
        // fetched only once per handler.
        if (sharedPreferences == null) sharedPreferences = context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE)
    }

    /**
     * Replaces both storage delimiters in free text with spaces, so a record keeps its five field
     * positions. "A;B|C" becomes "A B C", and null stays null.
     */
    private fun stripDelimiters(value: String?): String? {
        return value?.replace(CART_ITEM_PROPERTY_DELIMITER, " ")?.replace(CART_ITEM_DELIMITER, " ")
    }

    private fun showMessage(messageId: Int, duration: Int) {
        // Posting to the main looper lets callers on any thread show the toast, because a Toast
        // needs a looper thread.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                Toast.makeText(context, messageId, duration).show()
            }
        })
    }

    /**
     * Looks for the first stored entry with the same non-null article number. It adds that entry's
     * stored amount to the incoming item and rewrites the cart. For example, stored 3 plus
     * incoming 2 leaves cartItem.amount at 5. The argument itself is changed. Returning true tells
     * updateOrPersistCartItem to skip the append.
     */
    private fun updateAmount(cartItem: CartItem, list: ArrayList<CartItem>): Boolean {
        for (cartItem2: CartItem in list) {
            if (cartItem2.articleNumber != null && cartItem2.articleNumber == cartItem.articleNumber) {
                cartItem.amount = cartItem2.amount + cartItem.amount
                updateItemFromCart(cartItem)
                return true
            }
        }
        return false
    }

    /**
     * The order of these calls fixes the form's layout and the value order in createPersonString.
     * Headers get empty strings and the empty validator. Only the title entry passes an option
     * list. Customer number, email and phone/fax get type-specific validators.
     */
    override fun addFormEntries() {

        formEntries.add(CartFormItem(
            R.string.customer_details,
            HEADER,
            false,
            null,
            "",
            "",
            CartValidatorUtil.CartFormValidatorEmpty()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_number,
            NUMBER_ONLY,
            true,
            null,
            "customerno",
            "1234",
            CartValidatorUtil.CartFormValidatorNumber()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_company,
            STRING,
            true,
            null,
            "company",
            "Beispiel GmbH",
            CartValidatorUtil.CartFormValidatorEmpty()
        ))

        formEntries.add(
            CartFormItem(
                R.string.customer_title,
                SELECTION,
                false,
                object : ArrayList<String>() {
                    init {
                        add("Herr")
                        add("Frau")
                        add("Apache Helikopter")
                    }
                },
                "title",
                "",
                CartValidatorUtil.CartFormValidatorEmpty()))

        formEntries.add(CartFormItem(
            R.string.customer_name,
            STRING,
            true,
            null,
            "name",
            "Nachname",
            CartValidatorUtil.CartFormValidatorEmpty()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_firstname,
            STRING,
            true,
            null,
            "firstname",
            "Vorname",
            CartValidatorUtil.CartFormValidatorEmpty()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_address,
            HEADER,
            false,
            null,
            "",
            "",
            CartValidatorUtil.CartFormValidatorEmpty()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_street,
            STRING,
            true,
            null,
            "street",
            "Mustermann Str. 42",
            CartValidatorUtil.CartFormValidatorEmpty()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_location,
            STRING,
            true,
            null,
            "location",
            "Düsseldorf",
            CartValidatorUtil.CartFormValidatorEmpty()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_country,
            STRING,
            true,
            null,
            "country",
            "Deutschland",
            CartValidatorUtil.CartFormValidatorEmpty()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_email,
            EMAIL,
            true,
            null,
            "email",
            "kunde@beispiel.example",
            CartValidatorUtil.CartFormValidatorEmail()
        ))

        formEntries.add(CartFormItem(
            R.string.customer_phone,
            PHONE,
            true,
            null,
            "phone",
            "+49 ",
            CartValidatorUtil.CartFormValidatorPhone()
        ))

        formEntries.add(
            CartFormItem(
                R.string.customer_fax,
                PHONE,
                false,
                null,
                "fax",
                "+49 ",
                CartValidatorUtil.CartFormValidatorPhone()
            )
        )
    }

    /**
     * Stores an empty string instead of removing the key, and getCartItems treats that value as no
     * items. apply() makes the value visible at once to later reads on the same SharedPreferences,
     * so clear-then-rebuild sequences see the cleared state.
     */
    override fun clearCartItems() {
        initSharedPreferences()
        val editor = sharedPreferences!!.edit()
        editor.putString(CART_STRING, "")
        editor.apply()
    }

    /**
     * Sets an absolute amount, unlike the additive merge in updateAmount. Each matching stored
     * item is rewritten through updateItemFromCart. A zero or negative amount is stored as given,
     * and if no article number matches, nothing changes.
     */
    override fun editAmount(amount: Int, articleNumber: String) {
        initSharedPreferences()
        for (cartItem: CartItem in getCartItems()) {
            if (cartItem.articleNumber != null && cartItem.articleNumber == articleNumber) {
                cartItem.amount = amount
                updateItemFromCart(cartItem)
            }
        }
    }

    override fun getAdd2CartTarget(): String? {
        return add2CartTarget
    }

    /**
     * Parses the whole stored string on each call and returns the first matching item, or null.
     */
    override fun getCartItem(articleNumber: String): CartItem? {
        return getCartItems().find {  x -> x.articleNumber != null && x.articleNumber == articleNumber }
    }

    /**
     * Each call returns new objects, so changing them persists nothing until they are passed back
     * to an update method. Index is not stored, so parsed items keep CartItem's default index. A
     * non-numeric amount field makes toInt throw. "T;D;A1;3;1,00 €|;;B2;1;" yields A1 with a price
     * and B2 without one.
     */
    override fun getCartItems(): ArrayList<CartItem> {
        initSharedPreferences()
        val items = ArrayList<CartItem>()
        // stored items are separated by '|', their properties by ';'
        val cartString = sharedPreferences!!.getString(CART_STRING, "")!!
        if (cartString.isNotEmpty()) {
            // "|" is wrapped in a character class because a bare "|" in a regex is an empty
            // alternation, which would split between every character.
            val itemStrings = cartString.split("[$CART_ITEM_DELIMITER]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (itemString in itemStrings) {
                val cartItem = CartItem()
                // ";" has no special meaning in a regex, so a plain split works here. Titles and
                // descriptions are stored without ";" or "|", so the fields keep their positions.
                // Because trailing empties are dropped, an item with an empty price has only four
                // fields.
                val properties = itemString.split(CART_ITEM_PROPERTY_DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                cartItem.title = properties[0]
                cartItem.description = properties[1]
                cartItem.articleNumber = properties[2]
                cartItem.amount = properties[3].toInt()

                if (properties.size > 4) {
                    cartItem.price = properties[4]
                }
                items.add(cartItem)
            }
        }
        return items
    }

    /**
     * Replaces whatever the user stored with the twenty sample items, then parses the result
     * exactly as getCartItems does.
     */
    override fun getCartItemsWithTestCartItems(): ArrayList<CartItem> {
        initSharedPreferences()
        clearCartItems()
        addTestCartItems()
        val items = ArrayList<CartItem>()
        val cartString = sharedPreferences?.getString(CART_STRING, "")!!
        if (cartString.isNotEmpty()) {
            val itemStrings = cartString.split("[$CART_ITEM_DELIMITER]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (itemString in itemStrings) {
                val cartItem = CartItem()

                val properties = itemString.split(CART_ITEM_PROPERTY_DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                cartItem.title = properties[0]
                cartItem.description = properties[1]
                cartItem.articleNumber = properties[2]
                cartItem.amount = properties[3].toInt()

                if (properties.size > 4) {
                    cartItem.price = properties[4]
                }
                items.add(cartItem)
            }
        }
        return items
    }

    override fun getCartListTitle(): String {
        // Keys are looked up through the translator. The same null fallback to an empty string
        // holds for the label getters below.
        return xCoreTranslator?.translate("shopping_panel_title") ?: ""
    }

    /**
     * Only the cart items go into the URL, as a single CartItems query parameter that HttpUrl
     * encodes. HttpUrl.parse returns null for a malformed or non-http(s) target. That case and a
     * missing target both show the same toast and return an empty string.
     */
    override fun getCartUrl(formEntries: ArrayList<CartFormItem>, cartItems: ArrayList<CartItem>): String {
        val target = add2CartTarget
        if (target != null) {
            val cartString = createCartString(cartItems)

            val httpUrl = HttpUrl.parse(target)
            if (httpUrl != null) {
                val urlBuilder = httpUrl.newBuilder()

                urlBuilder.addQueryParameter("CartItems", cartString)
                return urlBuilder.build().toString()
            }
            showMessage(R.string.http_error_0, Toast.LENGTH_LONG)
        } else {
            showMessage(R.string.http_error_0, Toast.LENGTH_LONG)
        }
        return ""
    }

    override fun getLabelAdd(): String {
        return xCoreTranslator?.translate("product_data_view_button_submit") ?: ""
    }

    override fun getLabelAddToCart(): String {
        return xCoreTranslator?.translate("product_data_view_added") ?: ""
    }

    override fun getLabelCancel(): String {
        return xCoreTranslator?.translate("common_button_cancel") ?: ""
    }

    /**
     * convertMap's result is cast to HashMap, and that cast throws if it yields another Map type.
     * The dialog gets this handler as a back-reference so it can write to the cart. Once a
     * provider is set, xCoreAppSettings must be non-null, or the !! throws before the dialog is
     * shown.
     */
    override fun handleAdd2Cart(artno: String, map: StringMap?, flag: Boolean) {
        val inputMap = MapHelper.convertMap(map) as HashMap<String, String>

        if (fragmentManagerProvider != null) {
            val add2CartWindow = getAdd2CartWindow()
            add2CartWindow.cartData = inputMap
            add2CartWindow.articleNumber = artno
            add2CartWindow.cartHandler = this
            add2CartWindow.cartDetailUri = xCoreAppSettings!!.cartDetailUri
            add2CartWindow.menuAdd2CartDetailEnabled = xCoreAppSettings.isMenuAdd2CartDetailEnabled
            add2CartWindow.show(fragmentManagerProvider!!.fragmentManager, "CART")
        }

    }

    override fun openCart() {
        // Without a registered handler, opening the cart does nothing.
        if (cartClickedHandler != null) cartClickedHandler!!.onCartClicked()
    }

    /**
     * Removes every entry with the given article number, then clears the store and re-adds the
     * survivors in order. Each re-add fires the badge listener with counts 1, 2, and so on.
     * Removing the last item leaves an empty string and makes no badge call.
     */
    override fun removeItemFromCart(articleNumber: String) {
        val items = getCartItems()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val current = iterator.next()

            if (current.articleNumber != null && current.articleNumber == articleNumber) {
                iterator.remove()
            }
        }
        clearCartItems()
        for (item in items) updateOrPersistCartItem(item)
    }

    override fun setAdd2CartTarget(add2CartTarget: String) {
        // Used as-is by getCartUrl and parsed only there.
        this.add2CartTarget = add2CartTarget
    }

    override fun setCartClickedHandler(cartClickedHandler: CartHandler.CartClickedHandler?) {
        this.cartClickedHandler = cartClickedHandler
    }

    override fun setFragmentManagerProvider(fragmentManagerProvider: CartHandler.FragmentManagerProvider?) {
        this.fragmentManagerProvider = fragmentManagerProvider
    }

    override fun setUpdateCartBadgeListener(updateCartBadgeListener: CartFragment.OnCartBadgeUpdateListener?) {
        this.updateCartBadgeListener = updateCartBadgeListener
    }

    /**
     * Works on a snapshot taken before the store is cleared. Every entry whose article number
     * equals the given one gets its title, description, amount and price, and entries are re-added
     * in their original order. The last badge call therefore carries the total count.
     */
    override fun updateItemFromCart(cartItem: CartItem) {
        val items = getCartItems()
        clearCartItems()
        for (item in items) {
            if (item.articleNumber == cartItem.articleNumber) {
                item.title = cartItem.title
                item.description = cartItem.description
                item.amount = cartItem.amount
                item.price = cartItem.price
            }
            updateOrPersistCartItem(item)
        }
    }

    /**
     * A stored record is title;description;articleNumber;amount;price, with delimiters in title
     * and description turned into spaces and a null price written as empty. A new item with title
     * "Cup", description "", number "7", amount 2 and price "1,00 €" becomes "Cup;;7;2;1,00 €" and
     * is joined to the existing records with "|".
     */
    override fun updateOrPersistCartItem(cartItem: CartItem) {
        initSharedPreferences()
        val items = getCartItems()
        if (updateAmount(cartItem, items)) return
        val editor = sharedPreferences!!.edit()
        val newCartItem = StringBuilder()
        newCartItem.append(stripDelimiters(cartItem.title))
        newCartItem.append(CART_ITEM_PROPERTY_DELIMITER)
        newCartItem.append(stripDelimiters(cartItem.description))
        newCartItem.append(CART_ITEM_PROPERTY_DELIMITER)
        newCartItem.append(cartItem.articleNumber)
        newCartItem.append(CART_ITEM_PROPERTY_DELIMITER)
        newCartItem.append(cartItem.amount)
        newCartItem.append(CART_ITEM_PROPERTY_DELIMITER)
        newCartItem.append(cartItem.price ?: "")
        val cartString = sharedPreferences!!.getString(CART_STRING, "")!!
        if (cartString.isEmpty()) {
            editor.putString(CART_STRING, newCartItem.toString())
        } else {
            editor.putString(CART_STRING, "$cartString$CART_ITEM_DELIMITER$newCartItem")
        }
        editor.apply()
        // The badge gets the item count including the item just appended. It is not called at all
        // when an existing entry was merged.
        updateCartBadgeListener?.onCartBadgeUpdate((items.size + 1).toString())
    }

    /**
     * Storage uses ";" between properties and "|" between items, while the URL string reverses
     * those two roles.
     */
    companion object {
        private const val CART_ITEM_PROPERTY_DELIMITER = ";"
        private const val CART_ITEM_DELIMITER = "|"
        private const val PERSON_STRING_PROPERTY_DELIMITER = ","
        private const val CART = "CART"
        private const val CART_STRING = "cartstring"
        private const val CART_STRING_ITEM_DELIMITER = ";"
        private const val CART_STRING_PROPERTY_DELIMITER = "|"
    }

}
