package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;

/**
 * Asks for the shop's application configurations (operation LoadConfigurations).
 */
public class LoadConfigurationsRequest extends CommonRequest {

    public LoadConfigurationsRequest(ServiceContext context) {
        super(context);
    }
}
