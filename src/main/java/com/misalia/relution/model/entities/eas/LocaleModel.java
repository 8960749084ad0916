package com.misalia.relution.model.entities.eas;

public class LocaleModel {
}
