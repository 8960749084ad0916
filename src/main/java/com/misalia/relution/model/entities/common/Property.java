package com.misalia.relution.model.entities.common;

public class Property {
}
