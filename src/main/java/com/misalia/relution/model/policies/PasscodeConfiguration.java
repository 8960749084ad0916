/*
 * Holds password rules as a read-only data object. Each field maps to a JSON key through
 * @SerializedName, is marked @Expose, and has only a getter. With no setters, a value differs from
 * its Java default (false, 0 or null) only when written by reflection, as Gson does when it fills
 * the object from JSON.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasscodeConfiguration extends BaseConfigurationDetails {
    /**
     * The three biometric flags default to false and are read only through their is-getters.
     */
    @Expose
    @SerializedName(value = "allowBiometricAuthenticationFace")
    private boolean allowBiometricAuthenticationFace;
    @Expose
    @SerializedName(value = "allowBiometricAuthenticationFingerprint")
    private boolean allowBiometricAuthenticationFingerprint;
    @Expose
    @SerializedName(value = "allowBiometricAuthenticationIris")
    private boolean allowBiometricAuthenticationIris;
    /**
     * A primitive int, so a key missing from the JSON leaves 0, and getIdleTime cannot tell an
     * absent key from an explicit 0. The same holds for every int field below.
     */
    @Expose
    @SerializedName(value = "idleTime")
    private int idleTime;
    @Expose
    @SerializedName(value = "maxAge")
    private int maxAge;
    @Expose
    @SerializedName(value = "maxFailedPasswordsForWipe")
    private int maxFailedPasswordsForWipe;
    @Expose
    @SerializedName(value = "minLength")
    private int minLength;
    @Expose
    @SerializedName(value = "minLetters")
    private int minLetters;
    @Expose
    @SerializedName(value = "minLowerCase")
    private int minLowerCase;
    @Expose
    @SerializedName(value = "minNonLetter")
    private int minNonLetter;
    @Expose
    @SerializedName(value = "minNumeric")
    private int minNumeric;
    @Expose
    @SerializedName(value = "minSymbols")
    private int minSymbols;
    @Expose
    @SerializedName(value = "minUpperCase")
    private int minUpperCase;
    @Expose
    @SerializedName(value = "passcodeHistory")
    private int passcodeHistory;
    /**
     * The only reference field. It is null when absent, so callers of getQuality must handle null
     * before comparing it.
     */
    @Expose
    @SerializedName(value = "quality")
    private String quality;

    /**
     * Passes ResourceIds.PASSCODE_CONFIGURATION to the base class. No field has an initializer, so
     * every field starts at its Java default.
     */
    public PasscodeConfiguration() {
        super(ResourceIds.PASSCODE_CONFIGURATION);
    }

    public int getIdleTime() {
        return idleTime;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getMaxFailedPasswordsForWipe() {
        return maxFailedPasswordsForWipe;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMinLetters() {
        return minLetters;
    }

    public int getMinLowerCase() {
        return minLowerCase;
    }

    public int getMinNonLetter() {
        return minNonLetter;
    }

    public int getMinNumeric() {
        return minNumeric;
    }

    public int getMinSymbols() {
        return minSymbols;
    }

    public int getMinUpperCase() {
        return minUpperCase;
    }

    public int getPasscodeHistory() {
        return passcodeHistory;
    }

    public String getQuality() {
        return quality;
    }

    public boolean isAllowBiometricAuthenticationFace() {
        return allowBiometricAuthenticationFace;
    }

    public boolean isAllowBiometricAuthenticationFingerprint() {
        return allowBiometricAuthenticationFingerprint;
    }

    public boolean isAllowBiometricAuthenticationIris() {
        return allowBiometricAuthenticationIris;
    }
}
