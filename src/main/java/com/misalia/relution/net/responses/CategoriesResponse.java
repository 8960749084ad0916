/*
 * Server response whose results list holds CategoryModel entries.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.app.CategoryModel;

public class CategoriesResponse extends BaseResponseOfT<CategoryModel> {

}
