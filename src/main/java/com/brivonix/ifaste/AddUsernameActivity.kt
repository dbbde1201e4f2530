/*
 * Lets the signed-in user pick a username, over a background built from image bytes passed in the
 * launching intent. Pressing the button posts the typed name and the account email to a
 * registration address. A reply body of exactly "OK" merges the name into the user's Firestore
 * document, hands name and email to MyKeychain and shows a welcome dialog whose button closes the
 * activity. Any other reply shows that reply in an info dialog, and a network failure shows an
 * error message; in both cases the screen stays open. showCustomDialog builds every dialog on the
 * UI thread, so the response callback can call it.
 */
package com.brivonix.ifaste

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.balysv.materialripple.MaterialRippleLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.rengwuxian.materialedittext.MaterialEditText

import utils.URLs

class AddUsernameActivity : Activity() {
    /**
     * Raw bytes from the intent extra "image", decoded into the root view's background.
     */
    private lateinit var backImg: ByteArray
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addusername)
        // Any exception here, such as a missing extra, is swallowed, and the layout keeps its own
        // background.
        try {
            backImg = intent.getByteArrayExtra("image")

            val bitmap = BitmapFactory.decodeByteArray(backImg, 0, backImg.size)
            val background = BitmapDrawable(resources, bitmap)

            // Below API 16 only setBackgroundDrawable exists; from 16 on, the background property
            // is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                (findViewById(R.id.rootView) as RelativeLayout).setBackgroundDrawable(background)
            } else {
                (findViewById(R.id.rootView) as RelativeLayout).background = background
            }
        } catch (ignored: Exception) {
        }

        (findViewById(R.id.username) as MaterialEditText).setOnTouchListener { v, _ ->
            v.isFocusableInTouchMode = true
            // Returning false lets the field still handle the touch after focus is enabled.
            false
        }

        val pref = getSharedPreferences("iFastePref21", Context.MODE_PRIVATE)
        // Throws if nobody is signed in, so this screen needs a signed-in user before it starts.
        val currentUser = FirebaseAuth.getInstance().currentUser!!

        val email = currentUser.email
        // The field's live Editable, read when the button is pressed, so it holds whatever was
        // typed by then.
        val text = findViewById<MaterialEditText>(R.id.username).text

        val regBtn = findViewById(R.id.rippleReg) as MaterialRippleLayout?
        regBtn?.setOnClickListener {
            // Blocks repeat posts while a request runs; every reply branch turns the button back
            // on.
            regBtn.isEnabled = false
            if (text != null) {
                Fuel.post(URLs().REGISTERUSER, listOf("user" to text, "email" to email)).responseString { _, _, result ->
                    when (result){
                        is Result.Failure -> {
                            val (_, err) = result
                            println(err)
                            regBtn.isEnabled = true
                            showCustomDialog("FEIL","Feil under kommunikasjonen med server. Prøv igjen.",1,false)
                        }
                        is Result.Success -> {
                            val (data, _) = result
                            println(data)
                            regBtn.isEnabled = true
                            // Only the exact body "OK" counts as success; any other body becomes
                            // the info dialog's message.
                            if (data == "OK"){
                                // Merged into users/<uid>, so other fields in that document are
                                // kept.
                                val userMap = hashMapOf("iFastePref21" to text.toString())
                                val user = FirebaseAuth.getInstance().currentUser!!

                                val mFirestore = FirebaseFirestore.getInstance()

                                // The Firestore result is only logged; the welcome dialog and
                                // MyKeychain call run without waiting for it.
                                mFirestore.collection("users").document(user.uid).set(userMap,SetOptions.merge())
                                        .addOnSuccessListener {
                                            println("FIRESTORE SUCCESS")
                                        }
                                        .addOnFailureListener {
                                            println("FIRESTORE FAILED")
                                        }

                                // Type 0 gives the green checkmark style, and backPress true makes
                                // its button finish the activity.
                                showCustomDialog("VELKOMMEN!","Velkommen, $text. Du kan nå konkurrere med tusenvis av andre iFaste-brukere. Lykke til! :)",0,true)
                                MyKeychain.encryptUserToSharedPreferences(this, arrayOf(text.toString(), email.toString()))
                            }
                            else{
                                showCustomDialog("INFO",data ?: "",1,false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * type picks the button colour and icon: 0 is green with a checkmark, 1 is blue with an info
     * icon, 2 is red; other values keep the layout defaults.
     */
    fun showCustomDialog(tittel: String, message: String, type: Int, backPress: Boolean) {
        // Wrapped in runOnUiThread because the network callback calls this method.
        runOnUiThread {
            val dialog = Dialog(this,R.style.Dialog_No_Border)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val inflate = LayoutInflater.from(this).inflate(R.layout.alertlayout,null)
            val button = inflate.findViewById(R.id.cadbtnOk) as Button
            (inflate.findViewById(R.id.title) as TextView).text = tittel
            when (type) {
                0 -> {
                    button.setBackgroundColor(Color.rgb(89, 191, 82))
                    (inflate.findViewById(R.id.typeImage) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.checkmark))
                }
                1 -> {
                    button.setBackgroundColor(Color.rgb(56, 78, 129))
                    (inflate.findViewById(R.id.typeImage) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.infobtn))
                }
                2 -> {
                    button.setBackgroundColor(Color.rgb(236, 79, 79))
                    (inflate.findViewById(R.id.typeImage) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.redbtn))
                }
            }
            (inflate.findViewById(R.id.bodyText) as TextView).text = message
            button.setOnClickListener {
                if (backPress) {
                    dialog.dismiss()
                    finish()
                }else if (it.id == R.id.cadbtnOk) {
                    dialog.dismiss()
                }
            }
            // The post runs after this block, so setContentView has already run when the icon is
            // looked up through the dialog 300 ms later.
            Handler().postDelayed({
                val anim = AnimationUtils.loadAnimation(this, R.anim.bubbleeffect)
                (dialog.findViewById(R.id.typeImage) as ImageView).startAnimation(anim)
            }, 300)
            val window = dialog.window
            val layoutParams = window.attributes
            // Sets the window's enter and exit animation before the dialog is shown.
            layoutParams.windowAnimations = R.style.dialog_animation
            dialog.setContentView(inflate)
            dialog.show()
        }
    }
}
