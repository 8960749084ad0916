/*
 * Tracks a policy's stored state as an entity keyed by payload UUID, holding a current status and
 * a target status. setTargetStatus records the wanted value, and commit later copies it into the
 * current status. Each status setter acts only when the value really differs: it logs at level 3
 * and calls markAsChanged, which stamps modificationDate before handing on to the base entity.
 * Equality and hash code use only payloadUuid, so two states for the same payload compare equal
 * whatever their id or status.
 */
package com.misalia.relution.model.policies;

import com.misalia.relution.model.entities.common.Entity;

import java.util.Objects;

import logging.Logger2;

public class PolicyState extends Entity {
  /**
   * Defaults to the construction time; setCreationDate can overwrite it.
   */
  private long creationDate = System.currentTimeMillis();
  private Long id;
  private Long modificationDate;
  private String payloadUuid;
  private String configurationName;
  /**
   * Both statuses start as "DISABLED"; volatile makes each new assignment visible to other
   * threads.
   */
  private volatile String policyStatus = "DISABLED";
  private volatile String targetStatus = "DISABLED";

  /**
   * Takes uuid and name from the service; id and modificationDate stay null until set.
   */
  public PolicyState(PolicyService service) {
    payloadUuid = service.getUuid();
    configurationName = service.getName();
  }

  /**
   * configurationName stays null here, so toString prints "null" for it.
   */
  public PolicyState(long id, String uuid, String status, String targetStatus) {
    this.id = id;
    payloadUuid = uuid;
    this.policyStatus = status;
    this.targetStatus = targetStatus;
  }

  private void log(int level, String text, Object... args) {
    // Prefixes each message with toString and the thread id as at least four hex digits; thread 26
    // prints as "001a".
    Logger2.log(level, "%1$s @ %2$04x: %3$s", this, Thread.currentThread().getId(), String.format(text, args));
  }

  private void setStatus(String status) {
    // Equal values, both null included, skip the log and leave modificationDate untouched.
    if (!Objects.equals(status, policyStatus)) {
      log(3, "Change policy status from %s to %s", this.policyStatus, status);
      this.policyStatus = status;
      markAsChanged();
    }
  }

  /**
   * Promotes the target to the current status and returns it; if they already match, nothing is
   * marked changed.
   */
  public String commit() {
    setStatus(targetStatus);
    return policyStatus;
  }

  @Override
  public boolean equals(Object o) {
    boolean result;
    if (o == null) {
      result = false;
    } else if (o == this) {
      result = true;
    } else if (!(o instanceof PolicyState)) {
      result = false;
    } else {
      PolicyState that = (PolicyState)o;
      // Only payloadUuid decides equality, so two states whose uuids are both null are equal.
      result = Objects.equals(payloadUuid, that.payloadUuid);
    }
    return result;
  }

  public long getCreationDate() {
    return creationDate;
  }

  @Override
  public Long getId() {
    return id;
  }

  public Long getModificationDate() {
    return modificationDate;
  }

  public String getPayloadUuid() {
    return payloadUuid;
  }

  public String getPolicyStatus() {
    return policyStatus;
  }

  public String getStatus() {
    return policyStatus;
  }

  public String getTargetStatus() {
    return targetStatus;
  }

  @Override
  public int hashCode() {
    // Agrees with equals by hashing only payloadUuid; a null uuid hashes to 0.
    return Objects.hashCode(payloadUuid);
  }

  public boolean isStatus(String status) {
    return Objects.equals(policyStatus, status);
  }

  public boolean isTargetStatus(String status) {
    return Objects.equals(targetStatus, status);
  }

  @Override
  protected void markAsChanged() {
    // Stamps the modification time before the base entity's own change handling runs.
    modificationDate = System.currentTimeMillis();
    super.markAsChanged();
  }

  @Override
  protected void onSaved() {
    log(3, "Saved (status:%s, target:%s)", this.policyStatus, this.targetStatus);
    super.onSaved();
  }

  /**
   * Changes the key used by equals and hashCode and does not mark the entity changed; don't call
   * it while the object sits in a hash-based collection.
   */
  public void setConfigurationNameAndUuid(String configurationName, String payloadUuid) {
    this.configurationName = configurationName;
    this.payloadUuid = payloadUuid;
  }

  public void setCreationDate(long creationDate) {
    this.creationDate = creationDate;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setModificationDate(Long modificationDate) {
    this.modificationDate = modificationDate;
  }

  public void setPayloadUuid(String payloadUuid) {
    this.payloadUuid = payloadUuid;
  }

  /**
   * Same rule as setStatus: a no-op when unchanged, otherwise log and mark changed.
   */
  public void setTargetStatus(String status) {
    if (!Objects.equals(status, targetStatus)) {
      log(3, "Change target status from %s to %s", this.targetStatus, status);
      this.targetStatus = status;
      markAsChanged();
    }
  }

  @Override
  public String toString() {
    return String.format("PolicyState #%1$s {%2$s}", configurationName, payloadUuid);
  }
}
