package com.misalia.relution.model.entities.mdm;

public class RequiredApp {
}
