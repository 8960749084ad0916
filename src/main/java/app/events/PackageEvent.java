package app.events;

/**
 * Event carrying a package name and an optional extra value.
 */
public class PackageEvent extends AppEvent
{
  /**
   * postPackageRemoved always passes a null extra.
   */
  public final String packageName;
  public final String extra;



  protected PackageEvent(int eventType, String packageName, String extra)
  {
    super(eventType);
    this.packageName = packageName;
    this.extra = extra;
  }
}
