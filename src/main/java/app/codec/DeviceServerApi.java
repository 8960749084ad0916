package app.codec;

import com.misalia.relution.net.responses.DeviceCatalogResponse;

import l4.t_2;

public interface DeviceServerApi {
    @l4.f_2("/api/v1/devices/server")
    Object fetchServerInfo(@t_2("serialNumber") String serialNumber, h3.d_2<? super i4.w_2<DeviceCatalogResponse>> cont);
}
