package app.kiosk3;

public class PropertyProviders {
}
