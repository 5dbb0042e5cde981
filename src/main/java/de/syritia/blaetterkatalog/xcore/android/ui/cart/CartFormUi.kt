/*
 * Builds a checkout-form page from the handler's form entries: a title header, a scrollable list
 * of one input per entry, and a Back/Continue bar for stepping the surrounding pager. Text,
 * number, phone and email entries become edit fields that are recorded in the shared map, and
 * selection entries become spinners. On Continue, isValid reads every recorded field, marks the
 * bad ones and copies good text into the entry's value before the pager moves forward. Spinners
 * write their value directly on selection and never go through isValid.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import de.syritia.blaetterkatalog.xcore.android.R
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler

import org.jetbrains.anko.*
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.sdk27.listeners.onClick

/**
 * The pager and title may be null; with no pager both buttons do nothing, and with no title the
 * header stays empty.
 */
class CartFormUi(val cartHandler: CartHandler, val pager: ViewPager?, val title: String?) {

    /**
     * Set only while createView builds the layout, so showTitle has no effect before that.
     */
    private var tvTitle: TextView? = null
    private var btnContinue: Button? = null
    private var btnBack: Button? = null

    /**
     * Filled by createView with one edit field per text-like entry, keyed by the entry it edits;
     * header and selection entries are never added, so isValid never checks them.
     */
    internal var map: HashMap<CartFormItem, EditText> = HashMap()

    /**
     * Hides the soft keyboard for the given view's window; the view must be non-null or the forced
     * unwrap throws.
     */
    internal fun hideKeyboard(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    /**
     * Checks every field and does not stop at the first failure, so all bad fields show their
     * error at once. Returns true only if every field passes, and true for an empty map.
     */
    internal fun isValid(map: HashMap<CartFormItem, EditText>): Boolean {
        var valid = true

        for (t in map) {
            val item = t.key
            val edit = t.value
            // Clears focus and any earlier error first, so a field fixed since the last attempt
            // loses its old marker.
            edit.clearFocus()
            edit.error = null
            // The required check trims the text, so "   " counts as empty, but the validator below
            // and the stored value use the untrimmed text.
            if (item.required && edit.text.trim().isEmpty()) {
                edit.error = "required"
                valid = false
            } else if (!item.validator.validate(edit.text.toString())) {
                // Reached only when the field is non-blank or optional, so an optional empty field
                // still has to satisfy its validator.
                edit.error = "invalid"
                valid = false
            } else {
                // Only passing fields write back, so a failed field keeps its previous value in
                // the entry.
                item.value = edit.text.toString()
            }
        }

        // For example, with one empty required field and one valid field, the result is false, but
        // the valid field's value is still stored.
        return valid
    }

    /**
     * Returns the root layout and sets the title through apply at the end. Each call adds new edit
     * fields to the map.
     */
    fun createView(ui: AnkoContext<out View>): View {

        // Read once at build time; changes to the handler's list after this do not change the
        // built view.
        val mainItems: MutableList<CartFormItem> = cartHandler.formEntries

        // @formatter:off
        return with(ui) {
            verticalLayout {

                verticalLayout {

                    // Kept in a field so showTitle can change the header text later.
                    tvTitle = textView {
                        backgroundResource =  R.color.side_panel_header_background_color
                        gravity = Gravity.CENTER
                        horizontalPadding = dimen(R.dimen.padding_normal)
                        textColorResource = R.color.side_panel_header_text_color
                        textSize = 18f
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                    }

                    view {
                        backgroundResource = R.color.side_panel_header_divider_color
                    }.lparams {
                        width = matchParent
                        height = dip(1)
                    }

                }.lparams {
                    width = matchParent
                    height = wrapContent
                }

                scrollView {

                    verticalLayout {

                        for (item in mainItems) {

                            // Each entry produces exactly one kind of view; an entry whose type
                            // matches no branch adds nothing.
                            if (item.type == CartFormItem.Type.HEADER) {

                                // Headers are plain labels and hold no input.
                                textView(item.labelKey) {
                                    textSize = 18f
                                    padding = dimen(R.dimen.padding_normal)
                                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                    backgroundResource = R.color.side_panel_header_divider_color
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    topMargin = dimen(R.dimen.padding_normal)
                                    bottomMargin = dimen(R.dimen.padding_normal)
                                }
                            } else if (item.type == CartFormItem.Type.STRING) {
                                textInputLayout {
                                    val editText = textInputEditText {

                                        // The label key doubles as the floating hint of the input
                                        // layout.
                                        hintResource = item.labelKey

                                        textSize = 15f
                                        imeOptions = EditorInfo.IME_ACTION_DONE
                                        setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)

                                        // Prefills the field with the entry's stored value, so a
                                        // rebuilt form shows what earlier passed validation.
                                        setText(item.value)

                                        // On the Done action the field only drops focus; the form
                                        // does not advance until Continue is pressed.
                                        setOnEditorActionListener { v, actionId, event ->

                                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                                clearFocus()

                                            }

                                            // Returning true for every action marks it handled,
                                            // including actions other than Done.
                                            return@setOnEditorActionListener true
                                        }

                                    }

                                    // Registers the field so isValid can check it and copy its
                                    // text back into this entry.
                                    map[item] = editText
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    verticalMargin = dimen(R.dimen.padding_small)
                                    bottomMargin = dimen(R.dimen.padding_normal)
                                }
                            } else if (item.type == CartFormItem.Type.NUMBER_ONLY) {
                                textInputLayout {
                                    val editText = textInputEditText {

                                        hintResource = item.labelKey

                                        textSize = 15f
                                        imeOptions = EditorInfo.IME_ACTION_DONE
                                        // Numeric keyboard; it only changes the input method, and
                                        // the digits-only rule must still come from the entry's
                                        // validator.
                                        setRawInputType(InputType.TYPE_CLASS_NUMBER)

                                        setText(item.value)

                                        setOnEditorActionListener { v, actionId, event ->

                                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                                clearFocus()

                                            }

                                            return@setOnEditorActionListener true
                                        }

                                    }

                                    map[item] = editText
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    verticalMargin = dimen(R.dimen.padding_small)
                                    bottomMargin = dimen(R.dimen.padding_normal)
                                }
                            } else if (item.type == CartFormItem.Type.PHONE) {
                                textInputLayout {
                                    val editText = textInputEditText {

                                        hintResource = item.labelKey

                                        textSize = 15f
                                        imeOptions = EditorInfo.IME_ACTION_DONE
                                        // Phone-style keyboard; the format is still checked only
                                        // by the validator.
                                        setRawInputType(InputType.TYPE_CLASS_PHONE)

                                        setText(item.value)

                                        setOnEditorActionListener { v, actionId, event ->

                                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                                clearFocus()

                                            }

                                            return@setOnEditorActionListener true
                                        }

                                    }

                                    map[item] = editText
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    verticalMargin = dimen(R.dimen.padding_small)
                                    bottomMargin = dimen(R.dimen.padding_normal)
                                }
                            } else if (item.type == CartFormItem.Type.EMAIL) {
                                textInputLayout {
                                    val editText = textInputEditText {

                                        hintResource = item.labelKey

                                        textSize = 15f
                                        imeOptions = EditorInfo.IME_ACTION_DONE
                                        // Email keyboard hint; like the other branches, it is not
                                        // checked until isValid runs.
                                        setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)

                                        setText(item.value)

                                        setOnEditorActionListener { v, actionId, event ->

                                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                                clearFocus()

                                            }

                                            return@setOnEditorActionListener true
                                        }

                                    }

                                    map[item] = editText
                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    verticalMargin = dimen(R.dimen.padding_small)
                                    bottomMargin = dimen(R.dimen.padding_normal)
                                }
                            } else if (item.type == CartFormItem.Type.SELECTION) {
                                // Selection entries are not put in the map, so Continue never
                                // validates them.
                                verticalLayout {

                                    textView(item.labelKey) {
                                        textSize = 12f
                                        singleLine = true
                                        ellipsize = TextUtils.TruncateAt.MARQUEE
                                    }

                                    spinner {
                                        // item.options must be non-null for SELECTION items or
                                        // this throws. The chosen entry is stored in item.value
                                        // whenever it is selected.
                                        adapter = ArrayAdapter(
                                            ui.ctx,
                                            android.R.layout.simple_spinner_dropdown_item,
                                            item.options!!
                                        )
                                        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                                // Stores the option's string form, not the option
                                                // object itself.
                                                item.value = item.options!![position].toString()
                                            }

                                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                                        }
                                    }

                                    view {
                                        backgroundResource = R.color.base_tint_color
                                    }.lparams {
                                        width = matchParent
                                        height = dip(1)
                                    }

                                }.lparams {
                                    width = matchParent
                                    height = wrapContent
                                    leftMargin = dip(10)
                                    rightMargin = dip(10)
                                    bottomMargin = dimen(R.dimen.padding_normal)
                                }
                            }
                        }

                    }
                }.lparams {
                    width = matchParent
                    // Zero height with weight 1 makes the scroll area take all space left after
                    // the header and button bar, so the buttons stay on screen for long forms.
                    height = dip(0)
                    weight = 1.0f
                }

                view {
                    backgroundResource = R.color.side_panel_header_divider_color
                }.lparams {
                    width = matchParent
                    height = dip(1)
                }


                // Continue is pinned to the right/end edge; Back keeps the relative layout's
                // default start position.
                relativeLayout {
                    verticalPadding = dimen(R.dimen.padding_large)

                    btnContinue = button(R.string.cart_form_continue) {
                        backgroundResource = R.drawable.login_button
                        leftPadding = dimen(R.dimen.padding_large)
                        rightPadding = dimen(R.dimen.padding_large)
                        textColorResource = R.color.colorPrimary
                        onClick {
                            // Validation runs before any navigation; if it fails, the user stays
                            // on this page with the errors shown.
                            if (isValid(map)) {
                                // Context here is the button's context, and the window token comes
                                // from the root view held by the AnkoContext.
                                hideKeyboard(context, ui.view)
                                // Moves one page forward only after every mapped field has passed
                                // and its value has been stored.
                                pager?.setCurrentItem(pager.currentItem + 1)
                            }

                        }

                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        alignParentRight()
                        alignParentEnd()
                    }


                    btnBack = button(R.string.cart_form_back) {
                        backgroundResource = R.drawable.login_button
                        leftPadding = dimen(R.dimen.padding_large)
                        rightPadding = dimen(R.dimen.padding_large)
                        textColorResource = R.color.colorPrimary
                        onClick {
                            // Going back skips validation, so text not yet accepted stays only in
                            // the fields and is not copied to the entries.
                            pager?.setCurrentItem(pager.currentItem - 1)
                        }
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }


                }.lparams {
                    width = matchParent
                    height = wrapContent
                }

            }.apply {
                // Runs after the layout block, when tvTitle is already assigned, so the
                // constructor's title is actually shown.
                showTitle(title)
            }
        }
        // @formatter:on
    }

    /**
     * Accepts null to clear the header; it is a no-op until createView has run.
     */
    fun showTitle(s: String?) {
        tvTitle?.text = s
    }
}
