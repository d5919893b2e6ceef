function f(a) { let o = {a: a}; o.o = o; return o; }
f(1);
