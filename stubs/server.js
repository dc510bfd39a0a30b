// Stand-in for the app's shop backend (the real server is outside and not available here).
// Answers /forapp/api/... for every host name in stubs/hosts; state lives in memory, seeded from seed.json.
'use strict';
const https = require('https'), fs = require('fs'), path = require('path'), crypto = require('crypto'), zlib = require('zlib');

const S = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const OUTBOX = path.join(__dirname, 'outbox.txt');
fs.writeFileSync(OUTBOX, '');
const PIC = 'https://phone.app.example/forapp/pic/';
const AGREEMENT = '/forapp/agreement.html';
const PAY_MINUTES = 30;
const START = Date.now();

const md5 = s => crypto.createHash('md5').update(s, 'utf8').digest('hex');
const sha1 = s => crypto.createHash('sha1').update(s, 'utf8').digest('hex');
const pad = n => String(n).padStart(2, '0');
const fmt = t => { const d = new Date(t); return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`; };
const r2 = x => Math.round(x * 100) / 100;
const money = x => Number.isInteger(x) ? x.toFixed(1) : String(x);
const ok = (data, msg = '成功') => ({ success: true, errorCode: 0, msg, data });
const fail = (msg, errorCode = 1) => ({ success: false, errorCode, msg, data: null });

// State
const shops = new Map(S.shops.map(s => [s.id, s]));
const deals = S.deals;
const dealOf = id => deals.find(d => d.id === +id);
const users = S.accounts.map(a => ({ id: a.id, mobile: a.mobile, userName: a.userName, pwd: md5(a.password) }));
let nextUser = users.length + 1, nextOrder = 1;
const byMobile = m => users.find(u => u.mobile === m);
const evals = S.evaluations;
const hongbaos = S.hongbaos;
const codes = S.codes;
const feedback = [];
const sms = {};
const pwdChecked = new Set();
const orders = S.orders.map(o => {
	const d = dealOf(o.deal), time = START - o.ago * 60000;
	const x = { no: o.no, user: o.user, deal: d.id, num: o.num, status: o.status, time, amount: r2((d.cur - d.red) * o.num), refund: o.status === 9 ? 1 : 0, tickets: [], consumeTime: '' };
	if (o.status) x.tickets = tickets(o.num, { 1: '未消费', 4: '已消费', 9: '已退款' }[o.status]);
	if (o.status === 4) x.consumeTime = fmt(time + 2 * 3600000);
	return x;
});

function tickets(n, state) {
	return Array.from({ length: n }, () => ({ consumeCode: String(crypto.randomInt(1e5, 1e6)) + String(crypto.randomInt(1e5, 1e6)), consumeEndtime: S.validTo, consumeState: state }));
}

// Deals
function meters(d, q) {
	const s = shops.get(d.shop), rad = Math.PI / 180;
	const lat = +q.latitude || S.center.lat, lng = +q.longitude || S.center.lng;
	const a = Math.sin((s.lat - lat) * rad / 2) ** 2 + Math.cos(lat * rad) * Math.cos(s.lat * rad) * Math.sin((s.lng - lng) * rad / 2) ** 2;
	return 12742000 * Math.asin(Math.sqrt(a));
}
const distText = m => m < 1000 ? Math.round(m) + 'm' : (m / 1000).toFixed(1) + 'km';
const pics = d => d.pics.map(n => PIC + n + '.png');
const evalsOf = d => evals.filter(e => e.deal === d.id);
const score = d => { const e = evalsOf(d); return e.length ? Math.round(e.reduce((s, x) => s + x.score, 0) / e.length) : 0; };
const prices = d => ({ currentPrice: money(d.cur), oldPrice: money(d.old), reducePrice: String(d.red), lowest: String(d.lowest) });
const row = (d, q) => ({ id: String(d.id), imageUrl: pics(d)[0], shopName: shops.get(d.shop).name, productName: d.name, ...prices(d), distance: distText(meters(d, q)) });
const nearest = (list, q) => list.slice().sort((a, b) => meters(a, q) - meters(b, q));
const SORTS = [null, (q) => (a, b) => meters(a, q) - meters(b, q), () => (a, b) => score(b) - score(a), () => (a, b) => a.cur - b.cur, () => (a, b) => b.cur - a.cur, () => (a, b) => b.sell - a.sell];
const catName = id => { for (const c of S.categories) { if (String(c.id) === id) return c.name; const t = c.childDir.find(x => x.id === id); if (t) return t.name; } return ''; };
const has = (s, k) => s.toLowerCase().includes(k.toLowerCase());

// Accounts and orders
const acct = u => ({ id: u.id, mobile: u.mobile, userName: u.userName });
const mask = m => m.slice(0, 3) + '****' + m.slice(7);
const codeOk = (m, c) => sms[m] !== undefined && sms[m] === String(c);
function send(m) {
	sms[m] = String(crypto.randomInt(100000, 1000000));
	fs.appendFileSync(OUTBOX, `${m} ${sms[m]}\n`);
	return ok(true, '验证码已发送');
}
const usable = u => hongbaos.filter(h => h.user === u.id && h.currentValue > 0 && h.endTime > fmt(Date.now())).sort((a, b) => b.currentValue - a.currentValue)[0];
const orderOf = (u, no) => orders.find(o => o.user === u.id && o.no === no);
const img = o => pics(dealOf(o.deal))[0];

const R = {
	'home/index': q => {
		const size = +q.pageSize || 10, page = +q.pageNo || 1;
		return ok(nearest(deals, q).slice((page - 1) * size, page * size).map(d => row(d, q)));
	},
	'home/get-dir': () => ok(S.categories),
	'home/query': q => {
		const id = q.directoryId ? String(q.directoryId) : '', page = +q.pageNo || 1;
		const list = deals.filter(d => !id || String(d.cat) === id || d.child === id);
		if (SORTS[q.orderParam]) list.sort(SORTS[q.orderParam](q));
		return ok({ total: list.length, totalPages: Math.ceil(list.length / 10), page, rows: list.slice((page - 1) * 10, page * 10).map(d => row(d, q)) });
	},
	'home/get-keyword': () => ok(S.keywords),
	'home/get-matching/': (q, u, text) => {
		const names = [...new Set([...S.keywords, ...S.shops.map(s => s.name), ...deals.map(d => d.name), ...S.categories.flatMap(c => [c.name, ...c.childDir.map(t => t.name)])])];
		return ok(names.filter(n => has(n, text.trim())).slice(0, 10).map(name => ({ name })));
	},
	'home/search': q => {
		const k = String(q.shopName || '').trim();
		return ok(nearest(deals.filter(d => [shops.get(d.shop).name, d.name, catName(d.child), catName(String(d.cat))].some(s => has(s, k))), q).map(d => row(d, q)));
	},
	'product/detail': q => {
		const d = dealOf(q.id);
		if (!d) return fail('商品不存在');
		const s = shops.get(d.shop);
		return ok({
			id: String(d.id), shopId: String(s.id), productName: d.name, content: d.content, imageList: pics(d), anytime: d.anytime, book: d.book,
			sellNum: d.sell, evaluateNum: evalsOf(d).length, evaluateScore: score(d), shopName: s.name, address: s.address, phone: s.phone, openTime: s.hours,
			...prices(d), description: d.content,
			notice: { ...S.notice, codeOpentimeTxt: s.hours, bookTxt: d.book ? '请提前1天预约' : '无需预约', anytime: d.anytime },
			otherProducts: deals.filter(x => x.shop === d.shop && x !== d).map(x => ({ id: String(x.id), productName: x.name, ...prices(x) }))
		});
	},
	'product/otherstores': q => {
		const s = shops.get(+q.shopId || (dealOf(q.id) || {}).shop);
		if (!s) return fail('商家不存在');
		return ok(S.shops.filter(x => x.chain && x.chain === s.chain && x !== s).map(x => ({ id: String(x.id), shopName: x.name, address: x.address, phone: x.phone, openTime: x.hours })));
	},
	'product/queryevaluatelist': q => {
		const d = dealOf(q.id), page = +q.pageNo || 1;
		if (!d) return fail('商品不存在');
		const list = evalsOf(d).sort((a, b) => b.time.localeCompare(a.time));
		return ok({ total: list.length, page, totalPages: Math.ceil(list.length / 10), rows: list.slice((page - 1) * 10, page * 10).map(e => ({ userPhone: mask(e.user), createTime: e.time, comment: e.comment, score: String(e.score) })) });
	},
	'product/evaluate': q => {
		const u = users.find(x => x.id === String(q.userId)), d = dealOf(q.productId);
		if (!u) return fail('请先登录');
		if (!d) return fail('商品不存在');
		if (!(q.score >= 1 && q.score <= 5)) return fail('请选择评分');
		evals.push({ deal: d.id, user: u.mobile, time: fmt(Date.now()), comment: q.comment, score: +q.score });
		return ok({ evaluateNum: evalsOf(d).length, evaluateScore: score(d) }, '评价成功');
	},
	'product/toorder': q => {
		const d = dealOf(q.id), u = users.find(x => x.id === q.custId);
		if (!d) return fail('商品不存在');
		const h = u && usable(u);
		return ok({ id: String(d.id), productName: d.name, currentPrice: money(d.cur), reducePrice: String(d.red), stock: String(d.stock), hongbao: money(h ? h.currentValue : 0) });
	},
	'cust/send-message/': (q, u, m) => byMobile(m) ? fail('该手机号已注册') : send(m),
	'cust/send-message/login-quick/': (q, u, m) => send(m),
	'cust/send-message/forget-pwd/': (q, u, m) => byMobile(m) ? send(m) : fail('该手机号未注册'),
	'cust/send-message/modify-mobile/': (q, u, m) => byMobile(m) ? send(m) : fail('该手机号未注册'),
	'cust/send-message/modify-mobile-new/': (q, u, m) => byMobile(m) ? fail('该手机号已注册') : send(m),
	'cust/register': q => {
		if (byMobile(q.mobile)) return fail('该手机号已注册');
		if (!codeOk(q.mobile, q.message)) return fail('验证码错误');
		const u = { id: String(nextUser++), mobile: q.mobile, userName: '用户' + q.mobile.slice(-4), pwd: q.password };
		users.push(u);
		return ok(acct(u), '注册成功');
	},
	'cust/login': q => {
		const u = byMobile(q.mobile);
		return u && u.pwd === q.password ? ok(acct(u), '登录成功') : fail('手机号或密码错误');
	},
	'cust/login-quick': q => {
		if (!codeOk(q.mobile, q.message)) return fail('验证码错误');
		let u = byMobile(q.mobile);
		if (!u) users.push(u = { id: String(nextUser++), mobile: q.mobile, userName: '用户' + q.mobile.slice(-4), pwd: md5(crypto.randomUUID()) });
		return ok({ ...acct(u), password: u.pwd }, '登录成功');
	},
	'cust/forget-pwd/check': q => {
		if (!byMobile(q.mobile)) return fail('该手机号未注册');
		if (!codeOk(q.mobile, q.message)) return fail('验证码错误');
		pwdChecked.add(q.mobile);
		return ok(true, '验证成功');
	},
	'cust/forget-pwd': q => {
		const u = byMobile(q.mobile);
		if (!u || !pwdChecked.has(q.mobile)) return fail('请先验证手机号');
		if (q.newPassword !== q.confirmPassword) return fail('两次输入的密码不一致');
		pwdChecked.delete(q.mobile);
		u.pwd = q.newPassword;
		return ok(acct(u), '密码修改成功');
	},
	'cust/modify-password': q => {
		const u = users.find(x => x.id === String(q.id));
		if (!u || u.pwd !== q.password) return fail('原密码错误');
		if (q.newPassword !== q.confirmPassword) return fail('两次输入的密码不一致');
		u.pwd = q.newPassword;
		return ok(acct(u), '密码修改成功');
	},
	'cust/modify-nickname': (q, u) => {
		u.userName = q.userName;
		return ok(acct(u), '昵称修改成功');
	},
	'cust/modify-mobile/check': q => codeOk(q.mobile, q.message) ? ok(true, '验证成功') : fail('验证码错误'),
	'cust/modify-mobile': (q, u) => {
		if (byMobile(q.mobile)) return fail('该手机号已注册');
		if (!codeOk(q.mobile, q.message)) return fail('验证码错误');
		u.mobile = q.mobile;
		return ok(acct(u), '手机号修改成功');
	},
	'order/add': (q, u) => {
		const d = dealOf(q.productId), n = +q.buyNum;
		if (!d) return fail('商品不存在');
		if (!(n > 0) || n > d.stock) return fail('库存不足');
		let amount = r2((d.cur - d.red) * n);
		const h = amount > 0 && usable(u);
		if (h) {
			amount = Math.max(0, r2(amount - h.currentValue));
			h.currentValue = 0;
			h.updateTime = fmt(Date.now());
		}
		d.stock -= n;
		d.sell += n;
		const t = new Date(), o = { no: fmt(t).replace(/\D/g, '') + String(nextOrder++).padStart(3, '0'), user: u.id, deal: d.id, num: n, status: amount > 0 ? 0 : 1, time: +t, amount, refund: 0, tickets: [], consumeTime: '' };
		if (!amount) o.tickets = tickets(n, '未消费');
		orders.push(o);
		return ok({ orderNo: o.no, isPayNeeded: amount > 0, account: amount, desc: shops.get(d.shop).name + ':' + d.name }, '下单成功');
	},
	'order/manage': (q, u) => ok(orders.filter(o => o.user === u.id && (q.orderType === 'all' || o.status === +q.orderType)).sort((a, b) => b.time - a.time).map(o => {
		const d = dealOf(o.deal);
		return { orderNo: o.no, orderStatus: String(o.status), orderType: String(o.status), image1: img(o), shopName: shops.get(d.shop).name, sellgoodsName: d.name, goodsCount: String(o.num), amount: money(o.amount) };
	})),
	'order/order-info': (q, u) => {
		const o = orderOf(u, q.orderNo);
		if (!o) return fail('订单不存在');
		const d = dealOf(o.deal);
		return ok({
			orderNo: o.no, image1: img(o), shopName: shops.get(d.shop).name, sellgoodsName: d.name, amount: o.amount, goodsCount: o.num, orderStatus: o.status,
			minute: o.status === 0 ? Math.max(0, Math.ceil((o.time + PAY_MINUTES * 60000 - Date.now()) / 60000)) : 0,
			orderTimeFmt: fmt(o.time), sellNum: d.sell, isApplyRefund: o.refund, book: d.book, phone: u.mobile, anytime: String(d.anytime),
			consumeTime: o.consumeTime, ticketNo: o.tickets, imageList: pics(d)
		});
	},
	'order/apply-refund': (q, u) => {
		const o = orderOf(u, q.orderNo);
		if (!o || o.status !== 1) return fail('该订单不能申请退款');
		o.status = 9;
		o.refund = 1;
		o.tickets.forEach(t => t.consumeState = '已退款');
		return ok({ orderNo: o.no, orderStatus: o.status }, '退款成功');
	},
	'hongbao/queryhongbao': q => ok(hongbaos.filter(h => h.user === q.id).map(({ user, ...h }) => h)),
	'hongbao/getcodehongbao': (q, u) => {
		const c = codes.find(x => x.code.toUpperCase() === String(q.code).trim().toUpperCase());
		if (!c || c.used) return ok(false, '红包码无效');
		c.used = true;
		hongbaos.push({ user: u.id, name: c.name, originalValue: c.value, currentValue: c.value, endTime: fmt(Date.now() + c.days * 86400000), updateTime: fmt(Date.now()) });
		return ok(true, '红包领取成功');
	},
	'other/feedback': q => {
		feedback.push({ userId: q.userId, mes: q.mes, type: q.type, time: fmt(Date.now()) });
		return ok(true, '感谢您的反馈');
	},
	'version/get-version': () => ok(S.version)
};
const SIGNED = new Set(['cust/modify-nickname', 'cust/modify-mobile', 'order/add', 'order/manage', 'order/order-info', 'order/apply-refund', 'hongbao/getcodehongbao']);

// csqSignValue = SHA-1(body + UPPER(MD5(body + "key=" + hash))).
function signer(req, raw) {
	const m = /^001_002_(\d+)$/.exec(req.headers.csqsignkey || ''), u = m && users.find(x => x.id === m[1]);
	return u && sha1(raw + md5(raw + 'key=' + u.pwd).toUpperCase()) === req.headers.csqsignvalue ? u : null;
}

function params(raw) {
	if (!raw) return {};
	const t = /^%7B/i.test(raw) ? decodeURIComponent(raw.replace(/\+/g, ' ')) : raw;
	if (t[0] !== '{') return Object.fromEntries(new URLSearchParams(raw));
	return Object.fromEntries(Object.entries(JSON.parse(t)).map(([k, v]) => [k.trim(), v]));
}

// Pictures: a solid PNG, its colour taken from the name.
const CRC = Array.from({ length: 256 }, (_, n) => { for (let k = 0; k < 8; k++) n = n & 1 ? 0xedb88320 ^ (n >>> 1) : n >>> 1; return n >>> 0; });
const crc = b => { let c = ~0; for (const x of b) c = CRC[(c ^ x) & 255] ^ (c >>> 8); return ~c >>> 0; };
function chunk(type, data) {
	const td = Buffer.concat([Buffer.from(type), data]), b = Buffer.alloc(td.length + 8);
	b.writeUInt32BE(data.length, 0);
	td.copy(b, 4);
	b.writeUInt32BE(crc(td), 4 + td.length);
	return b;
}
function png(name) {
	const W = 160, H = 120, c = crypto.createHash('md5').update(name).digest().map(x => 64 + x % 176), hdr = Buffer.alloc(13);
	hdr.writeUInt32BE(W, 0);
	hdr.writeUInt32BE(H, 4);
	hdr[8] = 8;
	hdr[9] = 2;
	const line = Buffer.alloc(1 + W * 3);
	for (let i = 0; i < W; i++) line.set([c[0], c[1], c[2]], 1 + i * 3);
	return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', hdr), chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(H).fill(line)))), chunk('IEND', Buffer.alloc(0))]);
}
// The update: an empty ZIP archive (end record with a 16 KB comment).
const APK = Buffer.alloc(22 + 16384, 0x20);
APK.writeUInt32LE(0x06054b50, 0);
APK.fill(0, 4, 20);
APK.writeUInt16LE(16384, 20);
const AGREEMENT_HTML = '<!DOCTYPE html><html><head><meta charset="utf-8"><title>用户注册协议</title></head><body><h3>用户注册协议</h3>'
	+ '<p>一、用户注册时须提供真实有效的手机号码，并妥善保管账号和密码。</p><p>二、团购券在有效期内使用，支持随时退的团购券未消费前可申请退款。</p>'
	+ '<p>三、用户的个人信息仅用于提供本服务，不会向第三方公开。</p><p>四、本协议的解释权归本平台所有。</p></body></html>';

function reply(res, status, body, type = 'application/json; charset=UTF-8') {
	const b = Buffer.isBuffer(body) ? body : Buffer.from(typeof body === 'string' ? body : JSON.stringify(body));
	res.writeHead(status, { 'Content-Type': type, 'Content-Length': b.length, Connection: 'close' });
	res.end(b);
}

function handle(req, res) {
	const parts = [];
	req.on('data', c => parts.push(c));
	req.on('end', () => {
		const [pathname, query = ''] = req.url.split('?');
		try {
			if (pathname.startsWith('/forapp/pic/')) return reply(res, 200, png(decodeURIComponent(pathname.slice(12))), 'image/png');
			if (pathname === AGREEMENT) return reply(res, 200, AGREEMENT_HTML, 'text/html; charset=utf-8');
			if (pathname === new URL(S.version.updateUrl).pathname) return reply(res, 200, APK, 'application/vnd.android.package-archive');
			const p = pathname.startsWith('/forapp/api/') ? pathname.slice(12) : '';
			let key = R[p] && p, arg = '';
			if (!key) {
				key = Object.keys(R).filter(k => k.endsWith('/') && p.startsWith(k) && !p.slice(k.length).includes('/')).sort((a, b) => b.length - a.length)[0];
				if (key) arg = decodeURIComponent(p.slice(key.length));
			}
			if (!key) return reply(res, 404, fail('接口不存在', 404));
			const raw = req.method === 'GET' ? query : Buffer.concat(parts).toString('utf8');
			const u = SIGNED.has(key) ? signer(req, raw) : null;
			if (SIGNED.has(key) && !u) return reply(res, 200, fail('签名验证失败，请重新登录', 1000006));
			reply(res, 200, R[key](params(raw), u, arg));
		} catch (e) {
			console.error(e);
			reply(res, 500, fail('服务器错误', 500));
		}
	});
}
// The key and certificate come from the keystore that the build makes (argument 1).
https.createServer({ pfx: fs.readFileSync(process.argv[2]), passphrase: 'stubpass' }, handle).listen(443, '127.0.0.1', () => console.log('stub shop server on 127.0.0.1:443'));
