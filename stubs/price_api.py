# Small stand-in for the app's price server (the real one can't be had).
# Serves its answers from price_data.json next to this script.
# Usage: python3 price_api.py [port]   (default 8765, binds 127.0.0.1 only)
import json, math, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'price_data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
TYPES = DATA['types']
CITIES = [c for s in DATA['states'] for c in s['cities']]


def states():
    return {'state': [{'state_id': s['id'], 'state_name': s['name'],
                       'city': [{'city_id': c['id'], 'city_name': c['name']} for c in s['cities']]}
                      for s in DATA['states']]}


def citydata(q):
    cid = (q.get('city_ids') or [''])[0].strip()
    city = next((c for c in CITIES if c['id'] == cid), None)
    if city is None:
        return {'message': 'No city found', 'citydata': []}
    price = [{'pdate': d, 'pdata': [{'type': t, 'pp': pp, 'dp': dp}
                                    for t, (pp, dp) in zip(TYPES, city['price'][d])]}
             for d in sorted(city['price'], reverse=True)]
    return {'message': 'Success' if price else 'No price data',
            'citydata': [{'city_id': city['id'], 'city_name': city['name'], 'price': price}]}


def dist(a, b):  # haversine, km
    la1, lo1, la2, lo2 = map(math.radians, (a[0], a[1], b[0], b[1]))
    h = math.sin((la2 - la1) / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin((lo2 - lo1) / 2) ** 2
    return 12742 * math.asin(math.sqrt(h))


def nearcity(ip):
    here = DATA['callers'].get(ip, DATA['default'])
    c = min(CITIES, key=lambda c: dist(here, c['ll']))
    return {'near_city': {'city_id': c['id'], 'city_name': c['name']}}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        u = urlsplit(self.path)
        p, q = u.path.rstrip('/'), parse_qs(u.query)
        code, body = 200, None
        if p == '/get_states':
            body = states()
        elif p == '/get_citydata':
            body = citydata(q)
        elif p == '/get_nearcity':
            body = nearcity(self.client_address[0])
        else:
            code, body = 404, {'error': 'not found', 'path': u.path}
        out = json.dumps(body).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def log_message(self, *a):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    srv = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('price API stand-in on http://127.0.0.1:%d/' % srv.server_address[1], flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass
