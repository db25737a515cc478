/*
 * Keeps the lock credential, recovery answer and lock settings in the sandbox_security
 * preferences. setPin, setPassword and setPattern all go through setCredential, which stores the
 * type together with a "salt:hash" string. verifyCredential and verifySecurityAnswer rehash the
 * input with the stored salt through the companion's verify. Setting getters fall back to
 * ALWAYS_LOCK and 30 s when unset. Writes use apply, so later reads through these preferences see
 * them at once, while the disk write happens asynchronously.
 */
package com.android.axion.sandbox.security

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Stores the credential, the recovery question and the lock settings in the app's private
 * preferences. The credential and the recovery answer are kept only as salted PBKDF2 hashes.
 */
class SandboxSecurityManager(context: Context) {
    /**
     * Derived only from the device's hardware features, not from enrollment or settings.
     */
    enum class BiometricType { NONE, FINGERPRINT, FACE }

    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Needs both a stored type and a stored hash; either one alone counts as not set up.
     */
    fun isSetup(): Boolean = getSecurityType() != SecurityType.NONE && prefs.contains(KEY_CREDENTIAL)

    /**
     * valueOf throws IllegalArgumentException for a stored name that matches no constant.
     */
    fun getSecurityType(): SecurityType =
        prefs.getString(KEY_TYPE, null)?.let { SecurityType.valueOf(it) } ?: SecurityType.NONE

    fun setPin(pin: String) = setCredential(SecurityType.PIN, pin)

    fun setPassword(password: String) = setCredential(SecurityType.PASSWORD, password)

    /**
     * [1,5,9] is stored as the hash of "1-5-9", so the order of the dots matters.
     */
    fun setPattern(pattern: List<Int>) = setCredential(SecurityType.PATTERN, pattern.joinToString("-"))

    /** Checks a PIN or password against the stored hash. */
    fun verifyCredential(credential: String): Boolean = verify(prefs.getString(KEY_CREDENTIAL, null), credential)

    fun verifyPattern(pattern: List<Int>): Boolean = verifyCredential(pattern.joinToString("-"))

    /**
     * An unset value reads as ALWAYS_LOCK.
     */
    fun getLockedAppBehavior(): LockedAppBehavior =
        LockedAppBehavior.valueOf(prefs.getString(KEY_LOCKED_BEHAVIOR, null) ?: LockedAppBehavior.ALWAYS_LOCK.name)

    fun setLockedAppBehavior(behavior: LockedAppBehavior) = prefs.edit().putString(KEY_LOCKED_BEHAVIOR, behavior.name).apply()

    /** Milliseconds. */
    fun getLockedAppTimeout(): Long = prefs.getLong(KEY_LOCKED_TIMEOUT, DEFAULT_TIMEOUT_MS)

    fun setLockedAppTimeout(timeout: Long) = prefs.edit().putLong(KEY_LOCKED_TIMEOUT, timeout).apply()

    fun getPrivateSectionBehavior(): PrivateSectionBehavior =
        PrivateSectionBehavior.valueOf(prefs.getString(KEY_PRIVATE_BEHAVIOR, null) ?: PrivateSectionBehavior.ALWAYS_LOCK.name)

    fun setPrivateSectionBehavior(behavior: PrivateSectionBehavior) =
        prefs.edit().putString(KEY_PRIVATE_BEHAVIOR, behavior.name).apply()

    /** Milliseconds. */
    fun getPrivateSectionTimeout(): Long = prefs.getLong(KEY_PRIVATE_TIMEOUT, DEFAULT_TIMEOUT_MS)

    fun setPrivateSectionTimeout(timeout: Long) = prefs.edit().putLong(KEY_PRIVATE_TIMEOUT, timeout).apply()

    /** 0 when nothing was recorded. */
    fun getLastUnlockTime(): Long = prefs.getLong(KEY_LAST_UNLOCK, 0L)

    /**
     * Defaults to now when no time is given.
     */
    fun setLastUnlockTime(time: Long = System.currentTimeMillis()) = prefs.edit().putLong(KEY_LAST_UNLOCK, time).apply()

    /** True when no unlock time is stored or the private-section timeout has passed since it. */
    fun isTimeoutExpired(): Boolean {
        val last = getLastUnlockTime()
        return last == 0L || System.currentTimeMillis() - last > getPrivateSectionTimeout()
    }

    fun isBiometricEnabled(): Boolean = prefs.getBoolean(KEY_BIOMETRIC, false)

    fun setBiometricEnabled(enabled: Boolean) {
        // Preferring biometrics only applies while they are enabled.
        val editor = prefs.edit().putBoolean(KEY_BIOMETRIC, enabled)
        if (!enabled) editor.putBoolean(KEY_PREFER_BIOMETRIC, false)
        editor.apply()
    }

    fun isPreferBiometric(): Boolean = prefs.getBoolean(KEY_PREFER_BIOMETRIC, false)

    fun setPreferBiometric(prefer: Boolean) = prefs.edit().putBoolean(KEY_PREFER_BIOMETRIC, prefer).apply()

    /** Whether an enrolled biometric can authenticate now, as the framework reports it. */
    fun isBiometricAvailable(): Boolean {
        // A null service counts as unavailable.
        val manager = appContext.getSystemService(BiometricManager::class.java) ?: return false
        val result =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From R on it asks about BIOMETRIC_WEAK; any result other than success, such as
                // no hardware or nothing enrolled, gives false.
                manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            } else {
                @Suppress("DEPRECATION")
                manager.canAuthenticate()
            }
        return result == BiometricManager.BIOMETRIC_SUCCESS
    }

    /** The sensor the device has, fingerprint first. */
    fun getBiometricType(): BiometricType {
        val pm = appContext.packageManager
        return when {
            // A device with both sensors reports FINGERPRINT, and isBiometricEnabled is not
            // consulted.
            pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) -> BiometricType.FINGERPRINT
            pm.hasSystemFeature(PackageManager.FEATURE_FACE) -> BiometricType.FACE
            else -> BiometricType.NONE
        }
    }

    /**
     * Both the question and the answer hash must be present.
     */
    fun hasSecurityQuestion(): Boolean = prefs.contains(KEY_QUESTION) && prefs.contains(KEY_ANSWER)

    fun getSecurityQuestion(): String? = if (hasSecurityQuestion()) prefs.getString(KEY_QUESTION, null) else null

    /** The answer is compared trimmed and case-insensitively. */
    fun setSecurityQuestion(question: String, answer: String) =
        prefs.edit().putString(KEY_QUESTION, question).putString(KEY_ANSWER, hash(normalize(answer))).apply()

    /**
     * Uses the same normalize as setSecurityQuestion, so "  Paris " matches an answer stored as
     * "Paris".
     */
    fun verifySecurityAnswer(answer: String): Boolean = verify(prefs.getString(KEY_ANSWER, null), normalize(answer))

    /** Wipes the credential, the recovery question and the biometric flags; lock settings stay. */
    fun clearCredentials() =
        prefs.edit()
            .remove(KEY_TYPE).remove(KEY_CREDENTIAL).remove(KEY_QUESTION).remove(KEY_ANSWER)
            .remove(KEY_BIOMETRIC).remove(KEY_PREFER_BIOMETRIC)
            .apply()

    /** Whether the app list changed since its last backup. */
    fun isBackupPending(): Boolean = prefs.getBoolean(KEY_BACKUP_PENDING, false)

    /**
     * Only stores the flag; nothing in this class sets it.
     */
    fun setBackupPending(pending: Boolean) = prefs.edit().putBoolean(KEY_BACKUP_PENDING, pending).apply()

    /**
     * Type and hash go in one edit, so they always change together, and each call hashes with a
     * new salt.
     */
    private fun setCredential(type: SecurityType, secret: String) =
        prefs.edit().putString(KEY_TYPE, type.name).putString(KEY_CREDENTIAL, hash(secret)).apply()

    /**
     * Kotlin's lowercase() is locale-independent, so the same answer normalizes the same on every
     * device.
     */
    private fun normalize(answer: String) = answer.trim().lowercase()

    companion object {
        private const val PREFS = "sandbox_security"
        private const val KEY_TYPE = "security_type"
        private const val KEY_CREDENTIAL = "credential_hash"
        private const val KEY_QUESTION = "security_question"
        private const val KEY_ANSWER = "security_answer_hash"
        private const val KEY_LOCKED_BEHAVIOR = "locked_app_behavior"
        private const val KEY_LOCKED_TIMEOUT = "locked_app_timeout"
        private const val KEY_PRIVATE_BEHAVIOR = "private_section_behavior"
        private const val KEY_PRIVATE_TIMEOUT = "private_section_timeout"
        private const val KEY_LAST_UNLOCK = "last_unlock_time"
        private const val KEY_BIOMETRIC = "biometric_enabled"
        private const val KEY_PREFER_BIOMETRIC = "prefer_biometric"
        private const val KEY_BACKUP_PENDING = "backup_pending"
        // 30 000 ms, which is 30 s, is the default for both timeouts.
        private const val DEFAULT_TIMEOUT_MS = 30_000L
        // The iteration count is not stored with the hash, so changing it makes every stored hash
        // fail verify.
        private const val ITERATIONS = 10_000

        /** "salt:hash", both Base64; a fresh random salt each time. */
        internal fun hash(secret: String, salt: ByteArray = ByteArray(16).also { SecureRandom().nextBytes(it) }): String =
            encode(salt) + ":" + encode(derive(secret, salt))

        // Base64 has no ':', so a well-formed value splits into exactly two parts; null or any
        // other shape gives false.
        internal fun verify(stored: String?, secret: String): Boolean {
            val parts = stored?.split(":")?.takeIf { it.size == 2 } ?: return false
            val salt = Base64.decode(parts[0], Base64.NO_WRAP)
            // MessageDigest.isEqual compares the full arrays without stopping at the first
            // differing byte.
            return MessageDigest.isEqual(Base64.decode(parts[1], Base64.NO_WRAP), derive(secret, salt))
        }

        // PBKDF2-HMAC-SHA256 yields 256 bits (32 bytes) from the secret and its 16-byte salt.
        private fun derive(secret: String, salt: ByteArray): ByteArray =
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(PBEKeySpec(secret.toCharArray(), salt, ITERATIONS, 256)).encoded

        // NO_WRAP keeps the output on one line, so no newline ends up in the stored "salt:hash".
        private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
