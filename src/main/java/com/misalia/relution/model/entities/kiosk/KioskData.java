package com.misalia.relution.model.entities.kiosk;

public class KioskData {
}
