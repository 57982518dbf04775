package sdk.AppContext.core.http;

import O0OOou168O0OOoua9au168.Oo0OOu182Oo0OOub90u182;
import O0OOou168O0OOoua9au168.OoO0Ou18cOoO0Ou48fu18c;
import O0OOou168O0OOoua9au168.OoOou192OoOou924u192;

import java.io.IOException;

public class ForwardInterceptor implements Oo0OOu182Oo0OOub90u182 {

    @Override
    public OoOou192OoOou924u192 intercept(Oo0OOu182Oo0OOub90u182.oOooOu119oOooOu1051u119_2 chain) throws IOException {
        OoO0Ou18cOoO0Ou48fu18c  request = chain.oOoOŞoOoO๓Ş();
        OoOou192OoOou924u192 response = null;
        try {
            response = chain.oOOooşoOOooವş(request);
        } catch (Throwable e) {
            // Any Throwable from the rest of the chain, including unchecked errors, is wrapped in
            // an IOException, the only checked type intercept declares.
            throw new IOException(e);
        }
        return response;
    }

}
