/*
 * Collects the app's shared constants: string keys, request codes, numeric option ids and one
 * default color. It also declares top-level mutable variables that any code importing this package
 * can read and change. These variables are not saved here, so they start again from the values
 * below each time the process starts.
 */
package com.velmelix.inote.common

import android.graphics.Color
import android.graphics.drawable.Drawable

/**
 * Color.parseColor turns the "#AARRGGBB" text into an ARGB int once, when the file's class loads,
 * and throws IllegalArgumentException if the format is bad.
 */
val DEFAULT_WIDGET_TEXT_COLOR = Color.parseColor("#FFF57C00")

const val NOTE_ID = "note_id"
const val WIDGET_NOTE_ID = "widget_note_id"
const val OPEN_NOTE_ID = "open_note_id"
const val CURSOR_PLACEMENT = "cursor_placement"
const val ENABLE_LINE_WRAP = "enable_line_wrap"
const val MONOSPACED_FONT = "monospaced_font"
const val USE_INCOGNITO_MODE = "use_incognito_mode"
const val AUTOSAVE_NOTES = "autosave_notes"
const val CLICKABLE_LINKS = "clickable_links"
/**
 * The two request codes differ so results coming back from image picking and from camera capture
 * can be told apart.
 */
const val REQUEST_CODE_IMAGE = 1515
const val REQUEST_IMAGE_CAPTURE = 1516
const val FONT_SIZE_PERCENTAGE = "font_size_percentage"
const val LAST_USED_EXTENSION = "last_used_extension"
const val LAST_USED_SAVE_PATH = "last_used_save_path"
/**
 * Font sizes are percentages of the base size: 100 leaves it unchanged, 50 halves it and 200
 * doubles it.
 */
const val FONT_SIZE_50_PERCENT = 50
const val FONT_SIZE_75_PERCENT = 75
const val FONT_SIZE_90_PERCENT = 90
const val FONT_SIZE_100_PERCENT = 100
const val FONT_SIZE_110_PERCENT = 110
const val FONT_SIZE_125_PERCENT = 125
const val FONT_SIZE_150_PERCENT = 150
const val FONT_SIZE_175_PERCENT = 175
const val FONT_SIZE_200_PERCENT = 200
const val SHOW_KEYBOARD = "show_keyboard"
const val CUSTOMIZED_WIDGET_ID = "customized_widget_id"
const val CUSTOMIZED_WIDGET_TEXT_COLOR = "customized_widget_text_color"
const val CUSTOMIZED_WIDGET_BG_COLOR = "customized_widget_bg_color"
const val CUSTOMIZED_WIDGET_NOTE_ID = "customized_widget_note_id"
const val CUSTOMIZED_WIDGET_KEY_ID = "customized_widget_key_id"
const val LAST_CREATED_NOTE_TYPE = "last_created_note_type"
const val SHOW_NOTE_PICKER = "show_note_picker"
/**
 * Font choices are small ints 0 to 4, each distinct, so they can be stored and compared as plain
 * numbers.
 */
const val FONT_DEFAULT = 0
const val FONT_EXO = 1
const val FONT_BARLOW = 2
const val FONT_MUSEO = 3
const val FONT_ROBOTO = 4
const val DISPLAY_SUCCESS = "display_success"
const val CHANGE_PASS = "change_pass"
const val CREATE_NEW_PASS = "create_new_pass"
const val FORGOT_PASS = "forgot_pass"
const val GRAVITY = "gravity"
/**
 * Gravity options are stored as ints 0 to 2 under the GRAVITY key.
 */
const val GRAVITY_LEFT = 0
const val GRAVITY_CENTER = 1
const val GRAVITY_RIGHT = 2
const val SORT_NOTE = "sort_note"
const val MIME_TEXT_PLAIN = "text/plain"
/**
 * This is an alpha value between 0 and 1, so done items are drawn at 40% opacity.
 */
const val DONE_CHECKLIST_ITEM_ALPHA = 0.4f
const val MOVE_UNDONE_CHECKLIST_ITEMS = "move_undone_checklist_items"
const val FOLDER_NAME = "iNote"
const val CURRENT_NOTE_ID = "current_note_id"
const val RATE_APP = "rate_app"
const val PRODUCT_ID = "removead"
const val PRODUCT_ID_FAKE = "removeadnosale"

var isPro = false
var darkMode = false
var pinMode = false
/**
 * These counts are kept as text starting at "0", so callers must convert them before doing
 * arithmetic.
 */
var noteSize = "0"
var notePinSize = "0"
var imageDrawable: Drawable? = null
var PRICE_IAP = "1,69$"
var PRICE_IAP_FAKE = "3,69$"
var goSettingFromHome = true
var fromFolder = false
var canSwipe = true
