// Stand-in for the Aliyun OCR service client (com.aliyun:ocr_api20210707) and its server, which
// can't be had: the picture is recognised by the machine's tesseract (Debian tesseract-ocr with
// tesseract-ocr-chi-sim and tesseract-ocr-eng) and the text comes back in the service's answer
// shape, the RecognizeGeneral data JSON with the text under "content". It stands in place of the
// served SDK's own Client (whose request/response models stay in use): Maven puts this project's
// classes before dependency jars, so this one is loaded.
package com.aliyun.ocr_api20210707;

import com.aliyun.ocr_api20210707.models.RecognizeGeneralRequest;
import com.aliyun.ocr_api20210707.models.RecognizeGeneralResponse;
import com.aliyun.ocr_api20210707.models.RecognizeGeneralResponseBody;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Client {
    public Client(Config config) {
    }

    public RecognizeGeneralResponse recognizeGeneralWithOptions(RecognizeGeneralRequest request, RuntimeOptions runtime) throws Exception {
        File image = File.createTempFile("ocr", ".img");
        try {
            try (InputStream body = request.getBody()) {
                Files.copy(body, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ProcessBuilder builder = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // One thread: tesseract's OpenMP threads slow it a hundredfold on a busy machine.
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed on " + image);
            }
            String text = out.toString(StandardCharsets.UTF_8.name()).trim();
            String data = new JSONObject().put("content", text).toString();
            RecognizeGeneralResponseBody responseBody = new RecognizeGeneralResponseBody().setCode("200").setData(data);
            return new RecognizeGeneralResponse().setStatusCode(200).setBody(responseBody);
        } finally {
            image.delete();
        }
    }
}
