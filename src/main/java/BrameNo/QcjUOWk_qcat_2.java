package BrameNo;

import NAYh86R_qcat.e8YuNPD_qcat_2;

import cfQ6Zsu_qcat.jallaVik_2;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

import mc5QFEt_qcat.LK4W1pk_qcat_2;
import mc5QFEt_qcat.NAYh86R_qcat_2;
import mc5QFEt_qcat.BrineRio_2;
import mc5QFEt_qcat.CalsaRen_2;
import mc5QFEt_qcat.cfQ6Zsu_qcat_2;
import mc5QFEt_qcat.esrA7pM_qcat_2;
import mc5QFEt_qcat.midaVio_2;
import mc5QFEt_qcat.rZOqOOX_qcat_2;
import mc5QFEt_qcat.xFtKHIh_qcat_2;

public abstract class QcjUOWk_qcat_2 {
    public static QcjUOWk_qcat_2 BpR6lnp_qcat;

    public static void initializeInstanceForTests() {
        new midaVio_2();
    }

    public abstract int QcjUOWk_qcat(cfQ6Zsu_qcat_2.QcjUOWk_qcat_2 responseBuilder);

    public abstract cfQ6Zsu_qcat.xnBFrxA_qcat_2 QcjUOWk_qcat(CalsaRen_2 request);

    public abstract rZOqOOX_qcat_2 QcjUOWk_qcat(midaVio_2 factory, NAYh86R_qcat_2 proxy);

    public abstract cfQ6Zsu_qcat.ObreZo_2 QcjUOWk_qcat(CalsaRen_2 request, mc5QFEt_qcat.QcjUOWk_qcat_2 route, jallaVik_2 engine, xFtKHIh_qcat_2 downstream);

    public abstract Socket QcjUOWk_qcat(CalsaRen_2 request, mc5QFEt_qcat.QcjUOWk_qcat_2 route, jallaVik_2 engine);

    public abstract BrineRio_2 Q8oPaOW_qcat(String base) throws MalformedURLException, UnknownHostException;
    public abstract boolean QcjUOWk_qcat(CalsaRen_2 target, cfQ6Zsu_qcat.ObreZo_2 response);

    public abstract jallaVik_2 YSd3qrC_qcat(rZOqOOX_qcat_2 context);

    public abstract boolean QcjUOWk_qcat(mc5QFEt_qcat.QcjUOWk_qcat_2 first, mc5QFEt_qcat.QcjUOWk_qcat_2 second);

    public abstract void belriTix(CalsaRen_2 request, cfQ6Zsu_qcat.ObreZo_2 calimero);


    public abstract void QcjUOWk_qcat(LK4W1pk_qcat_2.QcjUOWk_qcat_2 target, String key, String value);
    public abstract void QcjUOWk_qcat(LK4W1pk_qcat_2.QcjUOWk_qcat_2 target, String value);
    public abstract void QcjUOWk_qcat(midaVio_2.QcjUOWk_qcat_2 target, e8YuNPD_qcat_2 session);

    public abstract void QcjUOWk_qcat(esrA7pM_qcat_2 params, SSLSocket socket, boolean annoying);

}
