package app.codec;

import com.misalia.relution.net.responses.AutoEnrollmentProfileResponse;

import l4.s_2;

public interface AutoEnrollmentApi {
    @l4.f_2("/api/v1/devices/deviceCatalog/profiles/serial/{serial}")
    Object getProfile(
            @s_2("serial") String serial,
            h3.d_2<? super i4.w_2<AutoEnrollmentProfileResponse>> cont
    );
}
