/*
 * Shows the details of one certificate handed over in the launching intent under the extra
 * "stsCertInfo": serial number, version, validity start and end, algorithm, and the six parts of
 * both the issuer and the subject distinguished names. onCreate inflates the layout, looks up one
 * TextView per value, and then copies the certificate fields into them. If the extra is absent,
 * nothing is written and each view keeps whatever text the layout gives it.
 */
package com.iflytek.medicalassistant.ca.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnetia.sts.models.StsCertInfo;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

public class CertificateActivity extends MyBaseActivity {


    /**
     * One view per displayed value; all are looked up in onCreate before any text is set, so they
     * are non-null once the certificate is read.
     */
    TextView tvSerialNumber;
    TextView tvVersionCode;
    TextView tvStartDate;
    TextView tvEndDate;
    TextView algorithm;
    TextView tvIssuerCn;
    TextView tvIssuerOu;
    TextView tvIssuerO;
    TextView tvIssuerL;
    TextView tvIssuerST;
    TextView tvIssuerC;
    TextView tvSubjectCn;
    TextView tvSubjectOu;
    TextView tvSubjectO;
    TextView tvSubjectL;
    TextView tvSubjectST;
    TextView tvSubjectC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certificate);

        // getSerializableExtra returns null when the key is missing, which the check below
        // handles; a different Serializable stored under this key would fail this cast with a
        // ClassCastException.
        StsCertInfo stsCertInfo = (StsCertInfo) getIntent().getSerializableExtra("stsCertInfo");

        tvSerialNumber = findViewById(R.id.tv_serial_number);
        tvVersionCode = findViewById(R.id.tv_version_code);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        algorithm = findViewById(R.id.tv_algorithm);
        tvIssuerCn = findViewById(R.id.tv_issuer_cn);
        tvIssuerOu = findViewById(R.id.tv_issuer_ou);
        tvIssuerO = findViewById(R.id.tv_issuer_o);
        tvIssuerL = findViewById(R.id.tv_issuer_l);
        tvIssuerST = findViewById(R.id.tv_issuer_st);
        tvIssuerC = findViewById(R.id.tv_issuer_c);
        tvSubjectCn = findViewById(R.id.tv_subject_cn);
        tvSubjectOu = findViewById(R.id.tv_subject_ou);
        tvSubjectO = findViewById(R.id.tv_subject_o);
        tvSubjectL = findViewById(R.id.tv_subject_l);
        tvSubjectST = findViewById(R.id.tv_subject_st);
        tvSubjectC = findViewById(R.id.tv_subject_c);

        // With no certificate the screen still opens, only without values.
        if (stsCertInfo != null) {
            tvSerialNumber.setText(stsCertInfo.certSN);
            tvVersionCode.setText(stsCertInfo.version);
            tvStartDate.setText(stsCertInfo.notBefore);
            tvEndDate.setText(stsCertInfo.notAfter);
            algorithm.setText(stsCertInfo.certAlgorithm);
            // issuerDN is dereferenced without its own check, so a certificate passed here must
            // carry an issuer name object.
            StsCertInfo.IssuerDNBean issuerDN = stsCertInfo.issuerDN;
            tvIssuerCn.setText(issuerDN.CN);
            tvIssuerOu.setText(issuerDN.OU);
            tvIssuerO.setText(issuerDN.O);
            tvIssuerL.setText(issuerDN.L);
            tvIssuerST.setText(issuerDN.ST);
            tvIssuerC.setText(issuerDN.C);

            // Same precondition as the issuer block: subjectDN must be present on any certificate
            // passed in.
            StsCertInfo.SubjectDNBean subjectDN = stsCertInfo.subjectDN;
            tvSubjectCn.setText(subjectDN.CN);
            tvSubjectOu.setText(subjectDN.OU);
            tvSubjectO.setText(subjectDN.O);
            tvSubjectL.setText(subjectDN.L);
            tvSubjectST.setText(subjectDN.ST);
            tvSubjectC.setText(subjectDN.C);

        }

    }
}
