/*
 * Runs the RC4 stream cipher. Key scheduling shuffles a 256-entry box using a key string, then
 * each input byte is XORed in place with the next keystream byte, and the same array is returned.
 */
package app.crypto;

public class Rc4Cipher {

    public static class Rc4State {
        public int[] sbox = new int[256];
        public int keyIndex;
        public int keySum;
    }


    public static byte[] rc4Process(byte[] bytes){
        Rc4State state = new Rc4State();

        for(int i=0;i < 256;i++) {
            state.sbox[i] = i;
        }


        state.keyIndex = 0;
        state.keySum = 0;


        // key scheduling; a failure on the key string leaves no state
        int j = 0;
        int YY = 0;
        for(int i=0; i<256; i++) {
            try {
                char ischar = "".charAt(j);

                YY +=  state.sbox[i] + ischar;
                YY %= 256;
                int temp = state.sbox[i];
                state.sbox[i] = state.sbox[YY];
                state.sbox[YY] = temp;
                j++;
                j %= 256;

            } catch(Exception e) {
                state = null;
                break;
            }
        }
        int i=0;
        j=0;
        if(state != null) {
            i = state.keyIndex;
            j = state.keySum;
        } else {
            return null;
        }

        // For each byte: step i, add sbox[i] into j, swap the two entries, then XOR with
        // sbox[(sbox[i] + sbox[j]) % 256]. Applying the same keystream twice restores the input.
        for(int m=0; m < bytes.length; m++) {

            i = i + 1;
            i %= 256;
            j = j + state.sbox[i];
            j %= 256;
            int temp = state.sbox[i];
            state.sbox[i] = state.sbox[j];
            state.sbox[j] = temp;


            int xx = state.sbox[i] + state.sbox[j];
            xx %= 256;

            bytes[m] ^= state.sbox[xx];
        }
        state.keyIndex = i;
        state.keySum = j;


        return bytes;
    }

}
