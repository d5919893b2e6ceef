insight.on('return', (ctx, frame) => heap(frame), {roots: true, rootNameFilter: 'f'});
