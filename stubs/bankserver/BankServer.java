// The stand-in bank server: a small working replacement for the app's bank server
// ("emoney-engine/"), on the JDK's own HTTP server. It answers the form posts of api/*.java from
// its own state, which every start() loads fresh from the seed file (stubs/bankserver/seed.txt).
package bankserver;

import com.elrobex.hmac.KeyDeriver;
import com.elrobex.mobilebanking.digibank.Utils.StringUtils;
import com.elrobex.otp.CounterCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static bankserver.Json.obj;

public class BankServer {

    // Error codes, as Utils/ApiUtils handles them: 1010 logs out, 1018 sends the device back to
    // activation, 2201 (a transfer posted to a blocked account) is not on its list and opens the
    // error screen, and the others are shown to the user as a toast.
    static final String SESSION_ENDED = "LP-1010", DEVICE_NOT_ACTIVE = "LP-1018",
            WRONG_PASSWORD = "LP-1009", WRONG_PIN = "LP-1011", UNKNOWN = "LP-1012",
            NO_BALANCE = "LP-3802", NO_BILL = "LP-3803", INVALID = "LP-3105", BLOCKED = "LP-2201";
    /** How far ahead of the last accepted counter a token's counter may be. */
    static final int COUNTER_WINDOW = 20;

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy"), HMS = DateTimeFormatter.ofPattern("HH:mm:ss"),
            STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"),
            VALUE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            EXP = DateTimeFormatter.ofPattern("dd-MM-yyyy"), EXP_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    /**
     * Bill screens: inquiry path, post path, the trType of their billers (or "=" and the one biller
     * of a screen without a biller list), and the transaction title.
     */
    static final String[][] BILL_SCREENS = {
            {"inqHp", "postHp", "ph", "Pembayaran HP Pasca Bayar"},
            {"inqInternet", "postInternet", "pi", "Pembayaran Internet"},
            {"inqTelkom", "postTelkom", "pt", "Pembayaran Telkom"},
            {"inqTv", "postTv", "pv", "Pembayaran TV Berbayar"},
            {"inqPdam", "postPdam", "80", "Pembayaran PDAM"},
            {"inqEducation", "postEducation", "85", "Pembayaran Pendidikan"},
            {"inqLocalTax", "postLocalTax", "8c", "Pembayaran Pajak Daerah"},
            {"inqPlnPay", "postPlnPay", "=PLNPAY", "Pembayaran PLN Pascabayar"},
            {"inqNtaglis", "posNtaglis", "=NTAGLIS", "Pembayaran PLN Non Tagihan Listrik"},
            {"inqTrain", "postTrain", "=TRAIN", "Pembayaran Kereta Api"},
    };
    /** PIN-signed posts and the inquiry each one completes. */
    static final Map<String, String> POSTS = new HashMap<>();
    static {
        for (String[] s : BILL_SCREENS) POSTS.put(s[1], s[0]);
        POSTS.put("postTransfer", "inqTransfer");
        POSTS.put("postTransferHP", "inqTransferHP");
        POSTS.put("postTransferBank", "inqTransferBank");
        POSTS.put("postPullCode", "inqPullCode");
        POSTS.put("postTelcoPurchase", "inqTelcoPurchase");
        POSTS.put("postPlnPre", "inqPlnPre");
    }

    static class Customer {
        String id, username, name, phone, birth, code, account, device, pinHash, password;
        long counter;
    }
    static class Account { String number, product; long balance; boolean blocked; }
    static class Session { String id, device; Customer customer; }
    static class Bill { String biller, ref, name, info; long amount; boolean paid; }
    /** One line of an account statement. */
    static class Entry { String account, ref, code, description; long signed; LocalDateTime time; }
    /** One line of the transaction history, with its receipt rows as detail. */
    static class Txn { String id, account, name, description; long amount; LocalDateTime time; List<Object> rows; }
    static class PullCode { String code; Customer customer; long amount; LocalDateTime expires; }
    /** An inquiry waiting for its PIN-signed post. */
    static class Pending {
        String id, kind, title, code, destAccount, destName;
        Customer customer;
        Bill bill;
        long amount, fee;
        List<String> options;
        List<Object> rows;
    }

    static class Refusal extends RuntimeException {
        final String code;
        Refusal(String code, String message) { super(message); this.code = code; }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<String[]> institutions = new ArrayList<>(), banks = new ArrayList<>(), billers = new ArrayList<>();
    private final Map<String, String> extAccounts = new HashMap<>(), denoms = new HashMap<>(), settings = new HashMap<>();
    private final Map<String, String[]> meters = new HashMap<>();
    private final Map<String, Long> fees = new HashMap<>();
    private final List<Bill> bills = new ArrayList<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();
    private final List<PullCode> pullCodes = new ArrayList<>();
    private final Map<String, Pending> pendings = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq;
    private HttpServer http;

    public static BankServer start(int port) {
        try {
            BankServer s = new BankServer();
            s.load(System.getProperty("bank.seed", "stubs/bankserver/seed.txt"));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/emoney-engine/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/emoney-engine/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        BankServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }

    private void load(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "ACCOUNT":
                    Account a = new Account();
                    a.number = f[1]; a.product = f[2]; a.balance = Long.parseLong(f[3]);
                    a.blocked = f.length > 4 && f[4].equals("blocked");
                    accounts.put(a.number, a);
                    break;
                case "CUSTOMER":
                    Customer c = new Customer();
                    c.id = f[1]; c.username = f[2]; c.name = f[3]; c.phone = phone(f[4]);
                    c.birth = date(f[5]); c.code = f[6]; c.account = f[7];
                    customers.add(c);
                    break;
                case "INSTITUTION": institutions.add(f); break;
                case "BANK": banks.add(f); break;
                case "EXTACCOUNT": extAccounts.put(f[1] + "|" + f[2], f[3]); break;
                case "FEE": fees.put(f[1], Long.parseLong(f[2])); break;
                case "SETTING": settings.put(f[1], f[2]); break;
                case "BILLER": billers.add(f); break;
                case "DENOM": denoms.put(f[1] + "|" + f[2], f[3]); break;
                case "BILL":
                    Bill b = new Bill();
                    b.biller = f[1]; b.ref = f[2]; b.name = f[3]; b.amount = Long.parseLong(f[4]); b.info = f[5];
                    bills.add(b);
                    break;
                case "METER": meters.put(f[1], f); break;
                default: throw new IllegalArgumentException("unknown seed line: " + line);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.indexOf("/emoney-engine/") + "/emoney-engine/".length()).trim();
        Map<String, List<String>> form = Json.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Object answer;
        synchronized (this) {
            try {
                answer = answer(op, form);
            } catch (Refusal r) {
                answer = obj("errorCode", r.code, "fullMessage", r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = obj("errorCode", INVALID, "fullMessage", "Permintaan tidak valid");
            }
        }
        byte[] body = (answer == null ? Json.write(obj("errorCode", INVALID, "fullMessage", "Layanan tidak dikenal: " + op))
                : Json.write(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object answer(String op, Map<String, List<String>> form) {
        Map<String, String> q = new HashMap<>();
        form.forEach((k, v) -> q.put(k, v.get(0))); // a field sent twice: the first counts
        Customer c;
        switch (op) {
            case "customer/reActivateSms":
                if (byPhone(q.get("phoneNumber")) == null) throw new Refusal(UNKNOWN, "Nomor handphone tidak terdaftar");
                return obj("success", "true");
            case "customer/isActive":
                c = blank(q.get("customerId")) ? byDevice(q.get("deviceId")) : byId(q.get("customerId"));
                return obj("success", String.valueOf(c != null && c.device != null && c.device.equals(q.get("deviceId"))));
            case "customer/reActivate":
                identify(q);
                if (blank(q.get("deviceId"))) throw new Refusal(INVALID, "Perangkat tidak dikenal");
                return obj("success", "true");
            case "customer/activate":
                c = activation(q);
                return obj("success", "true", "customerId", c.id, "username", c.username,
                        "customerName", c.name, "accountNumber", c.account);
            case "customer/activatePin":
                c = activation(q);
                if (blank(q.get("mobilePin"))) throw new Refusal(INVALID, "Mobile PIN tidak boleh kosong");
                if (blank(q.get("password"))) throw new Refusal(INVALID, "Password tidak boleh kosong");
                c.device = q.get("deviceId");
                c.pinHash = q.get("mobilePin");
                c.password = q.get("password");
                c.counter = 1;
                endSessions(c);
                return obj("success", "true", "customerId", c.id, "username", c.username, "customerName", c.name);
            case "customer/auth":
                return auth(q);
            case "customer/logout":
                if (q.get("sessionId") != null) sessions.remove(q.get("sessionId"));
                return obj("success", "true");
        }
        if (!op.startsWith("customer/home/")) return null;
        String name = op.substring("customer/home/".length());
        c = session(q);
        if (POSTS.containsKey(name)) return post(c, form, q, POSTS.get(name));
        for (String[] screen : BILL_SCREENS)
            if (screen[0].equals(name)) return inquireBill(c, q, screen);
        switch (name) {
            case "inqBalance":
                Account a = accounts.get(c.account);
                return obj("success", "true", "balance", String.valueOf(a.balance), "productName", a.product,
                        "accountNumber", a.number, "customerName", c.name);
            case "getAccStatement": return statement(c, q);
            case "getHistory": return history(c, q);
            case "getHistoryDetail":
                for (Txn t : txns)
                    if (t.id.equals(q.get("transactionId")) && t.account.equals(c.account)) return t.rows;
                throw new Refusal(UNKNOWN, "Transaksi tidak ditemukan");
            case "updateMobilePin":
                if (c.pinHash == null || !c.pinHash.equals(q.get("data1"))) throw new Refusal(WRONG_PIN, "Mobile PIN lama salah");
                if (blank(q.get("data2"))) throw new Refusal(INVALID, "Mobile PIN baru tidak boleh kosong");
                c.pinHash = q.get("data2");
                return obj("success", "true");
            case "updatePassword":
                if (c.password == null || !c.password.equals(q.get("data1"))) throw new Refusal(WRONG_PASSWORD, "Password lama salah");
                c.password = q.get("data2");
                return obj("success", "true");
            case "listPullCode": return listPullCodes(c);
            case "inqPullCode": {
                Pending p = newPending(c, "inqPullCode", "Kode Tarik Tunai", "PULL", amount(q.get("amount")), fee("pullCode"));
                enough(c, p);
                p.rows = rows("Nominal", rp(p.amount), "Biaya", rp(p.fee), "Total", rp(p.amount + p.fee));
                return obj("success", "true", "inquiryId", p.id, "amount", String.valueOf(p.amount),
                        "fee", String.valueOf(p.fee), "total", String.valueOf(p.amount + p.fee));
            }
            case "listInstitusi": {
                List<Object> list = new ArrayList<>();
                for (String[] i : institutions) list.add(obj("id", i[1], "name", i[2]));
                return obj("success", "true", "list", list);
            }
            case "listAllBank": {
                List<Object> list = new ArrayList<>();
                for (String[] b : banks) list.add(obj("bankId", b[1], "bankNickname", b[2]));
                return obj("success", "true", "list", list);
            }
            case "inqTransfer": case "inqTransferHP": case "inqTransferBank":
                return inquireTransfer(c, name, json(q.get("json")));
            case "getBillerProduct2": {
                List<Object> list = new ArrayList<>();
                for (String[] b : billers)
                    if (b[1].equals(q.get("trType"))) list.add(obj("billerCode", b[2], "productCode", b[3], "productName", b[4]));
                return list;
            }
            case "getDenomination": {
                String d = denoms.get(q.get("billerCode") + "|" + q.get("productCode"));
                if (d == null) throw new Refusal(INVALID, "Produk tidak dikenal");
                return new ArrayList<Object>(Arrays.asList(d.split(",")));
            }
            case "inqTelcoPurchase": return inquireTelco(c, json(q.get("json")));
            case "inqPlnPre": {
                String ref = str(json(q.get("json")).get("customerReference"));
                String[] m = meters.get(ref);
                if (m == null) throw new Refusal(NO_BILL, "Nomor meter tidak ditemukan");
                Pending p = newPending(c, "inqPlnPre", "Pembelian PLN Prabayar", "PLNPRE", 0, fee("plnpre"));
                p.destAccount = ref;
                p.destName = m[2];
                p.options = Arrays.asList(m[4].split(","));
                p.rows = rows("Nomor Meter", ref, "Nama Pelanggan", m[2], "Tarif/Daya", m[3]);
                return obj("inquiryData", Json.write(obj("inquiryId", p.id, "customerReference", ref, "customerName", m[2])),
                        "keyValueList", p.rows, "strAmountList", new ArrayList<Object>(p.options),
                        "adminFee", String.valueOf(p.fee));
            }
        }
        return null;
    }

    // ---- customers, sessions and PIN tokens

    private Object auth(Map<String, String> q) {
        Customer c = !blank(q.get("customerId")) ? byId(q.get("customerId"))
                : !blank(q.get("username")) ? byUsername(q.get("username"))
                : !blank(q.get("phoneNumber")) ? byPhone(q.get("phoneNumber")) : byDevice(q.get("deviceId"));
        if (c == null) throw new Refusal(UNKNOWN, "Nasabah tidak dikenal");
        if (c.device == null || !c.device.equals(q.get("deviceId")))
            throw new Refusal(DEVICE_NOT_ACTIVE, "Perangkat belum diaktivasi, silakan lakukan aktivasi");
        if (c.password == null || !c.password.equals(q.get("password"))) throw new Refusal(WRONG_PASSWORD, "Password salah");
        endSessions(c);
        Session s = new Session();
        s.id = hex(16);
        s.device = c.device;
        s.customer = c;
        sessions.put(s.id, s);
        Account a = accounts.get(c.account);
        return obj("success", "true", "sessionId", s.id, "balance", String.valueOf(a.balance),
                "customerName", c.name, "accountNumber", a.number, "username", c.username);
    }

    private void endSessions(Customer c) {
        sessions.values().removeIf(s -> s.customer == c);
    }

    private Customer session(Map<String, String> q) {
        Session s = q.get("sessionId") == null ? null : sessions.get(q.get("sessionId"));
        if (s == null || !s.device.equals(q.get("deviceId"))
                || (!blank(q.get("userId")) && !q.get("userId").equals(s.customer.id)))
            throw new Refusal(SESSION_ENDED, "Sesi Anda telah berakhir, silakan login kembali");
        if (!s.device.equals(s.customer.device))
            throw new Refusal(DEVICE_NOT_ACTIVE, "Perangkat tidak lagi aktif, silakan lakukan aktivasi");
        return s.customer;
    }

    /** The customer named by phone, name and birth date. */
    private Customer identify(Map<String, String> q) {
        Customer c = byPhone(q.get("phoneNumber"));
        String name = q.get("customerName") == null ? "" : q.get("customerName").trim().replaceAll("\\s+", " ");
        if (c == null || !c.name.equalsIgnoreCase(name) || !c.birth.equals(date(q.get("bornDate"))))
            throw new Refusal(UNKNOWN, "Data nasabah tidak ditemukan, periksa nomor handphone, nama dan tanggal lahir");
        return c;
    }

    private Customer activation(Map<String, String> q) {
        Customer c = identify(q);
        if (q.get("activationCode") == null || !c.code.equals(q.get("activationCode").trim()))
            throw new Refusal(UNKNOWN, "Kode aktivasi salah");
        if (blank(q.get("deviceId"))) throw new Refusal(INVALID, "Perangkat tidak dikenal");
        return c;
    }

    /**
     * A token is the HOTP (CounterCipher) over the key KeyDeriver derives from the device and the
     * activation code, with the CRC of the posted json and the PIN hash, as
     * EncryptedPrefs.encryptWithCounter makes it; its counter must be past the last accepted one.
     */
    private void checkToken(Customer c, Map<String, List<String>> form, String json) {
        if (json != null && c.pinHash != null) {
            String key = KeyDeriver.hmacTruncated(c.device, c.code);
            String crc = StringUtils.crc32Checksum(json.trim() + c.pinHash);
            for (String token : form.getOrDefault("token", Collections.emptyList()))
                for (long n = c.counter + 1; n <= c.counter + COUNTER_WINDOW; n++)
                    if (CounterCipher.generate(key, crc, n).equals(token.trim())) {
                        c.counter = n;
                        return;
                    }
        }
        throw new Refusal(WRONG_PIN, "Mobile PIN salah");
    }

    // ---- inquiries

    private Object inquireTransfer(Customer c, String kind, Map<String, Object> j) {
        String dest = str(j.get("destAccount")).trim();
        String description = str(j.get("description"));
        Pending p;
        if (kind.equals("inqTransferBank")) {
            String[] inst = null;
            for (String[] i : institutions) if (i[1].equals(str(j.get("toBank")))) inst = i;
            if (inst == null) throw new Refusal(UNKNOWN, "Institusi tujuan tidak dikenal");
            String target = inst[1], targetName = inst[2];
            if (inst[2].equals("Anchor Bank")) {
                String[] bank = null;
                for (String[] b : banks) if (b[1].equals(str(j.get("toBankExternal")))) bank = b;
                if (bank == null) throw new Refusal(UNKNOWN, "Bank tujuan tidak dikenal");
                target = bank[1];
                targetName = bank[2];
            }
            String owner = extAccounts.get(target + "|" + dest);
            if (owner == null) throw new Refusal(UNKNOWN, "Nomor rekening tujuan tidak dikenal");
            p = newPending(c, kind, "Transfer ke Bank Lain", "TRFB", amount(j.get("amount")), fee("transferBank"));
            p.rows = rows("Bank Tujuan", targetName, "Rekening Tujuan", dest, "Nama Penerima", owner);
            p.destName = owner;
        } else {
            Customer to;
            if (kind.equals("inqTransferHP")) {
                to = byPhone(str(j.get("benefPhone")));
                if (to == null) throw new Refusal(UNKNOWN, "Nomor handphone tujuan tidak terdaftar");
                dest = to.account;
            } else {
                to = byAccount(dest);
                if (to == null) throw new Refusal(UNKNOWN, "Nomor rekening tujuan tidak dikenal");
            }
            if (to == c) throw new Refusal(INVALID, "Rekening tujuan sama dengan rekening asal");
            boolean hp = kind.equals("inqTransferHP");
            p = newPending(c, kind, hp ? "Transfer ke Nomor Handphone" : "Transfer Antar Rekening", hp ? "TRFH" : "TRF",
                    amount(j.get("amount")), fee(hp ? "transferHP" : "transfer"));
            p.rows = hp ? rows("Nomor Handphone", to.phone, "Rekening Tujuan", dest, "Nama Penerima", to.name)
                    : rows("Rekening Tujuan", dest, "Nama Penerima", to.name);
            p.destName = to.name;
        }
        p.destAccount = dest;
        p.rows.addAll(rows("Nominal", rp(p.amount), "Biaya", rp(p.fee), "Total", rp(p.amount + p.fee),
                "Keterangan", description));
        enough(c, p);
        String data = Json.write(obj("inquiryId", p.id, "sourceAccount", c.account, "destAccount", dest,
                "destName", p.destName, "amount", String.valueOf(p.amount), "fee", String.valueOf(p.fee),
                "total", String.valueOf(p.amount + p.fee), "description", description));
        return obj("inquiryData", data, "keyValueList", p.rows);
    }

    private Object inquireBill(Customer c, Map<String, String> q, String[] screen) {
        Map<String, Object> j = json(q.get("json"));
        String ref = str(j.get("customerReference")).trim(), biller, product = screen[3].replace("Pembayaran ", "");
        if (ref.isEmpty()) throw new Refusal(INVALID, "Nomor pelanggan tidak boleh kosong");
        if (screen[2].startsWith("=")) {
            biller = screen[2].substring(1);
        } else {
            String[] b = biller(screen[2], str(j.get("billerCode")), str(j.get("productCode")));
            biller = b[2];
            product = b[4];
        }
        Bill bill = null;
        for (Bill b : bills) if (b.biller.equals(biller) && b.ref.equals(ref)) bill = b;
        if (bill == null) throw new Refusal(NO_BILL, "Nomor pelanggan tidak ditemukan");
        if (bill.paid) throw new Refusal(NO_BILL, "Tagihan sudah dibayar");
        Pending p = newPending(c, screen[0], screen[3], biller, bill.amount, fee("payment"));
        p.bill = bill;
        p.rows = rows("Produk", product, "Nomor Pelanggan", ref, "Nama Pelanggan", bill.name, "Keterangan", bill.info,
                "Tagihan", rp(p.amount), "Biaya Admin", rp(p.fee), "Total Bayar", rp(p.amount + p.fee));
        return obj("inquiryId", p.id, "customerReference", ref, "customerName", bill.name,
                "amount", String.valueOf(p.amount), "adminFee", String.valueOf(p.fee),
                "total", String.valueOf(p.amount + p.fee), "keyValueList", p.rows);
    }

    private Object inquireTelco(Customer c, Map<String, Object> j) {
        String[] b = biller("92", str(j.get("billerCode")), str(j.get("productCode")));
        String phone = str(j.get("customerReference")).trim();
        if (!phone.matches("08\\d{8,11}")) throw new Refusal(INVALID, "Nomor Tidak Valid");
        String denom = str(j.get("denom")).replaceAll("\\D", "");
        String list = denoms.getOrDefault(b[2] + "|" + b[3], "");
        if (!Arrays.asList(list.split(",")).contains(denom)) throw new Refusal(INVALID, "Nominal tidak tersedia");
        Pending p = newPending(c, "inqTelcoPurchase", "Pembelian Pulsa", b[2], Long.parseLong(denom), fee("purchase"));
        p.destAccount = phone;
        p.rows = rows("Produk", b[4], "Nomor Handphone", phone, "Nominal", rp(p.amount), "Biaya Admin", rp(p.fee),
                "Total Bayar", rp(p.amount + p.fee));
        enough(c, p);
        return obj("inquiryData", Json.write(obj("inquiryId", p.id, "billerCode", b[2], "productCode", b[3],
                "customerReference", phone, "denom", denom)), "keyValueList", p.rows);
    }

    // ---- posts

    private Object post(Customer c, Map<String, List<String>> form, Map<String, String> q, String kind) {
        checkToken(c, form, q.get("json"));
        Map<String, Object> j = json(q.get("json"));
        Object id = j.get("inquiryId");
        if (id == null && j.get("inquiryData") instanceof String) id = json((String) j.get("inquiryData")).get("inquiryId");
        Pending p = id == null ? null : pendings.get(String.valueOf(id));
        if (p == null || p.customer != c || !p.kind.equals(kind))
            throw new Refusal(INVALID, "Transaksi tidak ditemukan, silakan ulangi dari awal");
        if (p.bill != null && p.bill.paid) throw new Refusal(NO_BILL, "Tagihan sudah dibayar");
        if (accounts.containsKey(p.destAccount) && accounts.get(p.destAccount).blocked)
            throw new Refusal(BLOCKED, "Rekening tujuan diblokir, transfer tidak dapat diproses");
        String token = null;
        if (kind.equals("inqPlnPre")) {
            String option = str(j.get("buyingOption")).replaceAll("\\D", "");
            if (!p.options.contains(option)) throw new Refusal(INVALID, "Pilih nominal token");
            p.amount = Long.parseLong(option);
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < 20; i++) digits.append(i > 0 && i % 4 == 0 ? "-" : "").append(random.nextInt(10));
            token = digits.toString();
            p.rows.addAll(rows("Nominal", rp(p.amount), "Biaya Admin", rp(p.fee), "Total Bayar", rp(p.amount + p.fee),
                    "Token", token));
        }
        enough(c, p);
        pendings.remove(p.id);
        String ref = "TRX" + String.format("%06d", ++seq);
        LocalDateTime now = LocalDateTime.now();
        Account from = accounts.get(c.account);
        from.balance -= p.amount + p.fee;
        entry(from.number, ref, p.code, -p.amount, p.title + (p.destAccount == null ? "" : " " + p.destAccount), now);
        if (p.fee > 0) entry(from.number, ref, "FEE", -p.fee, "Biaya " + p.title, now);
        List<Object> receipt = rows("Jenis Transaksi", p.title, "Tanggal / Jam", now.format(STAMP), "No. Referensi", ref,
                "Rekening Asal", from.number);
        receipt.addAll(p.rows);
        receipt.addAll(rows("Status", "Berhasil"));
        record(ref, from.number, p.title, p.destName == null ? p.title : p.destName, p.amount + p.fee, now, receipt);
        if (p.bill != null) p.bill.paid = true;
        Account to = p.kind.equals("inqTransfer") || p.kind.equals("inqTransferHP") ? accounts.get(p.destAccount) : null;
        if (to != null) {
            to.balance += p.amount;
            entry(to.number, ref, p.code, p.amount, "Transfer dari " + from.number + " " + c.name, now);
            record(ref + "K", to.number, "Transfer Masuk", c.name, p.amount, now, rows("Jenis Transaksi", "Transfer Masuk",
                    "Tanggal / Jam", now.format(STAMP), "No. Referensi", ref, "Rekening Asal", from.number,
                    "Nama Pengirim", c.name, "Rekening Tujuan", to.number, "Nominal", rp(p.amount), "Status", "Berhasil"));
        }
        if (kind.equals("inqPullCode")) {
            PullCode pc = new PullCode();
            do pc.code = String.format("%06d", random.nextInt(1000000)); while (pullCode(pc.code) != null);
            pc.customer = c;
            pc.amount = p.amount;
            pc.expires = now.plusHours(Long.parseLong(settings.getOrDefault("pullCodeHours", "24")));
            pullCodes.add(pc);
            receipt.add(receipt.size() - 1, obj("key", "Kode Tarik", "value", pc.code));
            return obj("success", "true", "pullCode", pc.code, "expDate", pc.expires.format(EXP),
                    "expTime", pc.expires.format(HMS), "amount", String.valueOf(p.amount), "fee", String.valueOf(p.fee),
                    "total", String.valueOf(p.amount + p.fee), "referenceNumber", ref);
        }
        return receipt;
    }

    // ---- lists

    private Object listPullCodes(Customer c) {
        List<Object> list = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (PullCode pc : pullCodes)
            if (pc.customer == c && pc.expires.isAfter(now))
                list.add(obj("cashWdwCode", pc.code, "strNominal", rp(pc.amount), "strExpiredDate", pc.expires.format(EXP_TIME)));
        return obj("success", "true", "list", Json.write(list));
    }

    private Object statement(Customer c, Map<String, String> q) {
        LocalDate from = day(q.get("startDate"), MDY), to = day(q.get("endDate"), MDY);
        long end = accounts.get(c.account).balance, inRange = 0;
        List<Object> result = new ArrayList<>();
        for (Entry e : ledger) {
            if (!e.account.equals(c.account)) continue;
            LocalDate d = e.time.toLocalDate();
            if (d.isAfter(to)) end -= e.signed;
            else if (!d.isBefore(from)) {
                inRange += e.signed;
                result.add(obj("referensi", e.ref, "transactioncode", e.code, "entrydate", e.time.format(DMY),
                        "entrytime", e.time.format(HMS), "postingdate", e.time.format(DMY),
                        "amount", (e.signed < 0 ? "D" : "K") + Math.abs(e.signed), "description", e.description));
            }
        }
        return obj("success", "true", "accountNumber", c.account, "startBalance", String.valueOf(end - inRange),
                "endBalance", String.valueOf(end), "result", Json.write(result));
    }

    private Object history(Customer c, Map<String, String> q) {
        LocalDate from = day(q.get("startDate"), DMY), to = day(q.get("endDate"), DMY);
        List<Object> list = new ArrayList<>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            LocalDate d = t.time.toLocalDate();
            if (t.account.equals(c.account) && !d.isBefore(from) && !d.isAfter(to))
                list.add(obj("id", t.id, "transactionName", t.name, "description", t.description, "amount", rp(t.amount),
                        "status", "Sukses", "valueDate", t.time.format(VALUE_DATE)));
        }
        return list;
    }

    // ---- helpers

    private Pending newPending(Customer c, String kind, String title, String code, long amount, long fee) {
        Pending p = new Pending();
        p.id = "INQ" + (++seq);
        p.customer = c;
        p.kind = kind;
        p.title = title;
        p.code = code;
        p.amount = amount;
        p.fee = fee;
        pendings.put(p.id, p);
        return p;
    }

    private void enough(Customer c, Pending p) {
        if (accounts.get(c.account).balance < p.amount + p.fee) throw new Refusal(NO_BALANCE, "Saldo tidak mencukupi");
    }

    private void entry(String account, String ref, String code, long signed, String description, LocalDateTime time) {
        Entry e = new Entry();
        e.account = account; e.ref = ref; e.code = code; e.signed = signed; e.description = description; e.time = time;
        ledger.add(e);
    }

    private void record(String id, String account, String name, String description, long amount, LocalDateTime time,
                        List<Object> rows) {
        Txn t = new Txn();
        t.id = id; t.account = account; t.name = name; t.description = description; t.amount = amount;
        t.time = time; t.rows = rows;
        txns.add(t);
    }

    private String[] biller(String trType, String billerCode, String productCode) {
        for (String[] b : billers)
            if (b[1].equals(trType) && b[2].equals(billerCode) && b[3].equals(productCode)) return b;
        throw new Refusal(INVALID, "Produk biller tidak dikenal");
    }

    private PullCode pullCode(String code) {
        for (PullCode pc : pullCodes) if (pc.code.equals(code)) return pc;
        return null;
    }

    private long fee(String kind) { return fees.getOrDefault(kind, 0L); }

    private Customer byId(String id) {
        for (Customer c : customers) if (c.id.equals(id)) return c;
        return null;
    }

    private Customer byUsername(String username) {
        for (Customer c : customers) if (c.username.equalsIgnoreCase(username)) return c;
        return null;
    }

    private Customer byPhone(String phone) {
        for (Customer c : customers) if (c.phone.equals(phone(phone))) return c;
        return null;
    }

    private Customer byDevice(String device) {
        for (Customer c : customers) if (c.device != null && c.device.equals(device)) return c;
        return null;
    }

    private Customer byAccount(String account) {
        for (Customer c : customers) if (c.account.equals(account)) return c;
        return null;
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(String text) {
        if (text == null) throw new Refusal(INVALID, "Data permintaan kosong");
        Object o = Json.parse(text);
        if (!(o instanceof Map)) throw new Refusal(INVALID, "Data permintaan tidak valid");
        return (Map<String, Object>) o;
    }

    private static List<Object> rows(String... kv) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) list.add(obj("key", kv[i], "value", kv[i + 1]));
        return list;
    }

    private static long amount(Object value) {
        String digits = str(value).replaceAll("\\D", "");
        if (digits.isEmpty() || digits.length() > 12 || Long.parseLong(digits) <= 0)
            throw new Refusal(INVALID, "Nominal tidak valid");
        return Long.parseLong(digits);
    }

    private static LocalDate day(String text, DateTimeFormatter format) {
        try {
            return LocalDate.parse(text == null ? "" : text.trim(), format);
        } catch (RuntimeException e) {
            throw new Refusal(INVALID, "Tanggal tidak valid");
        }
    }

    /** A birth date as d/M/yyyy whatever its padding and separators. */
    private static String date(String text) {
        try {
            String[] p = text.trim().split("[/.-]");
            return Integer.parseInt(p[0]) + "/" + Integer.parseInt(p[1]) + "/" + Integer.parseInt(p[2]);
        } catch (RuntimeException e) {
            return "?";
        }
    }

    private static String phone(String text) {
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        return digits.startsWith("62") ? "0" + digits.substring(2) : digits;
    }

    private static String rp(long value) { return "Rp " + String.format(Locale.GERMANY, "%,d", value); }

    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
}
