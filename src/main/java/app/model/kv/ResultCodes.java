/*
 * HTTP status codes as integer constants, each named after its own number and listed in no numeric
 * order. Interface fields are implicitly public static final, so they can be read without an
 * instance.
 */
package app.model.kv;

/**
 * HTTP status codes.
 */
public interface ResultCodes {
    /**
     * Each constant equals the number in its name; for example, CODE_404 is 404, so it compares
     * directly with a numeric status.
     */
    int CODE_501 = 501;
    int CODE_304 = 304;
    int CODE_204 = 204;
    int CODE_200 = 200;
    int CODE_206 = 206;
    int CODE_402 = 402;
    int CODE_412 = 412;
    int CODE_102 = 102;
    int CODE_407 = 407;
    int CODE_416 = 416;
    int CODE_408 = 408;
    int CODE_413 = 413;
    int CODE_414 = 414;
    int CODE_205 = 205;
    int CODE_303 = 303;
    int CODE_503 = 503;
    int CODE_101 = 101;
    int CODE_307 = 307;
    int CODE_401 = 401;
    int CODE_422 = 422;
    int CODE_415 = 415;
    int CODE_305 = 305;
    int CODE_202 = 202;
    int CODE_502 = 502;
    int CODE_400 = 400;
    int CODE_409 = 409;
    int CODE_100 = 100;
    int CODE_201 = 201;
    int CODE_417 = 417;
    int CODE_424 = 424;
    int CODE_403 = 403;
    int CODE_504 = 504;
    int CODE_410 = 410;
    int CODE_505 = 505;
    int CODE_419 = 419;
    int CODE_507 = 507;
    int CODE_500 = 500;
    int CODE_411 = 411;
    int CODE_423 = 423;
    int CODE_420 = 420;
    int CODE_405 = 405;
    int CODE_301 = 301;
    int CODE_302 = 302;
    int CODE_300 = 300;
    int CODE_207 = 207;
    int CODE_203 = 203;
    int CODE_406 = 406;
    int CODE_404 = 404;
}
