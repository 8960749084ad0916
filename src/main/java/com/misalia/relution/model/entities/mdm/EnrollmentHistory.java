package com.misalia.relution.model.entities.mdm;

/**
 * One enrollment of this device (table EnrollmentHistory): which enrollment and device it was,
 * the token and server used, when it started and, once withdrawn, when and how it was withdrawn.
 */
public class EnrollmentHistory {
    private Long id;
    private String enrollmentUuid;
    private String deviceUuid;
    private String deviceToken;
    private String serverUrl;
    private long enrolledAt;
    private long withdrawAt;
    private boolean keepApp;
    private boolean keepManagedApps;
    private boolean isUserTriggered;
    private boolean sendWithdrawRequest;
    private String comment;

    public EnrollmentHistory(String enrollmentUuid, String deviceUuid, String deviceToken, String serverUrl) {
        this.enrollmentUuid = enrollmentUuid;
        this.deviceUuid = deviceUuid;
        this.deviceToken = deviceToken;
        this.serverUrl = serverUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEnrollmentUuid() {
        return enrollmentUuid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public long getEnrolledAt() {
        return enrolledAt;
    }

    public void setEnrolledAt(long enrolledAt) {
        this.enrolledAt = enrolledAt;
    }

    public long getWithdrawAt() {
        return withdrawAt;
    }

    public void setWithdrawAt(long withdrawAt) {
        this.withdrawAt = withdrawAt;
    }

    public boolean getKeepApp() {
        return keepApp;
    }

    public void setKeepApp(boolean keepApp) {
        this.keepApp = keepApp;
    }

    public boolean getKeepManagedApps() {
        return keepManagedApps;
    }

    public void setKeepManagedApps(boolean keepManagedApps) {
        this.keepManagedApps = keepManagedApps;
    }

    public boolean getIsUserTriggered() {
        return isUserTriggered;
    }

    public void setIsUserTriggered(boolean isUserTriggered) {
        this.isUserTriggered = isUserTriggered;
    }

    public boolean getSendWithdrawRequest() {
        return sendWithdrawRequest;
    }

    public void setSendWithdrawRequest(boolean sendWithdrawRequest) {
        this.sendWithdrawRequest = sendWithdrawRequest;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return String.format("EnrollmentHistory #%s {%s, device %s}", id, enrollmentUuid, deviceUuid);
    }
}
